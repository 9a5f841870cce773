/*
 * Single-method callback that delivers one String result.
 */
package com.cb.health.utils;

public interface StringCallback {
	public void onResult(String result);
}
