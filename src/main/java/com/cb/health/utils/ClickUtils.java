/*
 * Reports whether this call came less than a second after the previous one. Every call resets the
 * shared timestamp, so steady fast clicks keep returning true.
 */
package com.cb.health.utils;

public class ClickUtils {
	private static long lastClickTime;
	public static boolean isRapidClick() {
	    long currentTime = System.currentTimeMillis();
	    long timeD = currentTime - lastClickTime;
	    if ( timeD < 1000 ) {   
	        lastClickTime = currentTime;
	        return true;
	    }
	    lastClickTime = currentTime;
	    return false;
	}
}
