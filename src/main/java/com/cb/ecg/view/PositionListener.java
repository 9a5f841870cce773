/*
 * Callback that receives a changed position index.
 */
package com.cb.ecg.view;

public interface PositionListener {

	void onPositionChanged(final int position);

}
