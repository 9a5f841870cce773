/*
 * Converts dp to px by multiplying by screen density.
 */
package com.cb.health.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen of the given context.
 */
public class DensityUtil {

	public static int dpToPx(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 3
		// dp at density 1.5 gives 5.
		return (int) (dp * density + 0.5f);
	}
}
