/*
 * Drives share mode on the home screen: the right title button enters it, taps on cards toggle
 * their selection icons, and a second press on the same button leaves the mode and sends the
 * selected cards as one JPEG. saveDeviceInfo gives the cards values to draw before the activity
 * starts. The image is checked both as the stream of an ACTION_SEND wrapped in a chooser and as
 * the file left in the temp folder.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.cb.health.utils.Constants;
import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Share mode, tapping cards selects them, and the selected cards go out as one image. */
@RunWith(RobolectricTestRunner.class)
public class MainShareTest extends MainTestBase {

	@Test
	public void selectedCardsAreRenderedAndSent() throws Exception {
		band.goAway();
		saveDeviceInfo(5000, 3500, 200, 70);
		startMain();
		View heartCard = ((View) main.cardViews.get(0)).findViewById(R.id.heartCard);
		View bpCard = ((View) main.cardViews.get(3)).findViewById(R.id.bloodPressureCard);
		// Outside share mode the selectable part of each card is hidden; it becomes visible only
		// while sharing.
		assertEquals(View.GONE, heartCard.getVisibility());

		main.findViewById(R.id.btn_right).performClick();
		assertTrue(main.shareMode);
		assertEquals(View.VISIBLE, heartCard.getVisibility());
		heartCard.performClick();
		assertEquals(R.drawable.ic_ok, resId(main.heartCardIcon));
		assertEquals(R.drawable.sharing_select_off, resId(main.bloodPressureIcon));
		// Two taps deselect the card again, and the deselected icon then differs from the one a
		// never-tapped card shows.
		bpCard.performClick();
		bpCard.performClick();
		assertEquals(R.drawable.ic_ok_disable, resId(main.bloodPressureIcon));

		main.findViewById(R.id.btn_right).performClick();
		assertFalse(main.shareMode);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image goes out as a content URI from the app's FileProvider, not as a raw file path.
		assertEquals("com.norrifen.app.a19.fileprovider", image.getAuthority());
		File shared = new File(new File(Constants.appRootDir, Constants.TEMP_FOLDER_NAME), "share.jpg");
		try (InputStream in = new FileInputStream(shared)) {
			assertEquals(0xFF, in.read()); // a JPEG
			assertEquals(0xD8, in.read());
		}
		// Leaving share mode hides the selection parts again.
		assertEquals(View.GONE, heartCard.getVisibility());
	}

	/**
	 * Reads back the drawable resource the icon was last given, so the test can compare selection
	 * states by resource id.
	 */
	private static int resId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
