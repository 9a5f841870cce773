/*
 * Forwarding activity opened from the update notification. In a fresh task it rebuilds a
 * two-screen stack and passes on the notification's extras; otherwise it just closes, so the
 * screens already open come back.
 */
package com.cb.a16.BleDfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cb.wristband.activity.AboutAppActivity;
import com.cb.wristband.activity.MeActivity;

/**
 * A dumb activity that forwards the user to {@link AboutAppActivity}, with
 * {@link MeActivity} below it when this is the task root, and finishes.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// True only when this activity is the first one in its task.
		if (isTaskRoot()) {
			final Intent parentIntent = new Intent(this, MeActivity.class);
			parentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			final Intent intent = new Intent(this, AboutAppActivity.class);
			intent.putExtras(getIntent().getExtras()); // copy all extras
			// MeActivity goes first in the array, so Back from AboutAppActivity lands on it.
			startActivities(new Intent[] { parentIntent, intent });
		}
		finish();
	}
}
