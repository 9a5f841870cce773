/*
 * Shared base for the device settings tests. Each test starts the home screen, waits out its band
 * sync and follows the menu icon to the device page. Helpers follow started activities, read text,
 * click, read toasts, turn picker wheels and build byte frames. A @Before step clears the cached
 * settings and the click timer, so no test inherits another's state.
 */
package com.cb.wristband.activity;

import static com.cb.wristband.activity.TestSandbox.setStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cb.a16.base.BaseApplication;
import com.cb.ecg.view.WheelView;
import com.cb.health.utils.ClickUtils;
import com.norrifen.app.a19.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Device settings tests: the device page reached from the home screen's battery icon, with the band connected. */
public abstract class DeviceTestBase extends MainTestBase {

	@Before
	public void freshSettings() throws Exception {
		BaseApplication.deviceSettings = null;
		// The static last click time would otherwise carry over from a previous test.
		setStatic(ClickUtils.class, "lastClickTime", 0L);
	}

	/** Home screen → battery icon → device page, after the home screen's sync with the band. */
	DeviceActivity openDevicePage() {
		startMain();
		idle(4000);
		// Clearing after the sync leaves only the commands sent by the device page and the screens
		// opened from it.
		band.clearCommands();
		main.findViewById(R.id.menuIcon).performClick();
		DeviceActivity device = follow(main, DeviceActivity.class);
		idle(300);
		return device;
	}

	/** Builds and shows the activity that from just started, as Android would. */
	<T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup runs the new activity through create, start and resume, as if Android had launched
		// the intent.
		T next = Robolectric.buildActivity(cls, intent).setup().get();
		idle(100);
		return next;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Turns the shown picker's wheels and confirms, as a user does. */
	static void pick(View picker, int... wheelsAndItems) {
		// Arguments come in pairs of wheel id and item index; an odd count throws on the missing
		// index.
		for (int i = 0; i < wheelsAndItems.length; i += 2) {
			((WheelView) picker.findViewById(wheelsAndItems[i])).setSelection(wheelsAndItems[i + 1]);
		}
		picker.findViewById(R.id.picker_confirm).performClick();
	}

	static byte[] bytes(int... values) {
		byte[] out = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// The cast keeps only the low eight bits, so 0xFF becomes -1 and 0x100 would become 0.
			out[i] = (byte) values[i];
		}
		return out;
	}
}
