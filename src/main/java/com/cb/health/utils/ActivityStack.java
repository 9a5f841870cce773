/*
 * Keeps a static list of BaseActivity instances so that finishAll can finish each one that is not
 * already finishing.
 */
package com.cb.health.utils;

import com.cb.a16.base.BaseActivity;

import java.util.ArrayList;

public class ActivityStack {
	private static ArrayList<BaseActivity> activities = new ArrayList<BaseActivity>();

	public static void finishAll() {
		// Finishing does not remove an entry. The list only shrinks through removeActivity.
		for (BaseActivity activity : activities) {
			if (! activity.isFinishing())
				activity.finish();
		}
	}

	public static void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	public static void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}
}
