/*
 * Checks the daily profile upload: with location granted, starting the home screen sends one
 * /user/modify carrying the user's goal and name. A restart on the same day sends none. The local
 * user's id is moved to an account on the CloudBackEnd, so the upload reaches an account the test
 * can read.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cb.a16.bean.UserInfoma;
import com.norrifen.user.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudBackEnd;

/** Background upkeep: with location granted, the home screen uploads the profile once a day. */
@RunWith(RobolectricTestRunner.class)
public class MainUploadTest extends MainTestBase {

	private CloudBackEnd cloud;

	@After
	public void stopCloud() {
		cloud.stop();
	}

	@Test
	public void profileUploadedOncePerDay() throws Exception {
		// The base class denies location, which keeps the upload off; this test turns it back on.
		shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
		cloud = new CloudBackEnd().start().useAsProxy();
		CloudBackEnd.Account account = cloud.addAccount("13800138000", "secret");
		UserInfoma user = UserManager.getInstance().loadUser();
		user.setId(account.id);
		UserManager.getInstance().saveUser(user);
		band.goAway();

		startMain();
		// Polls for up to about 5 seconds (100 × 50 ms) for the first upload. The extra 200 ms
		// afterwards leaves room for a duplicate to show up before the count is checked.
		for (int i = 0; i < 100 && modifyRequests() == 0; i++) {
			idle(50);
		}
		idle(200);
		assertEquals(1, modifyRequests());
		assertEquals(8000, cloud.accountById(account.id).goal);
		assertEquals("Ann", cloud.accountById(account.id).name);

		controller.pause().stop().destroy();
		startMain();
		idle(1000);
		assertEquals(1, modifyRequests());
	}

	/**
	 * Counts recorded requests whose path ends in /user/modify, holding the list's lock while it
	 * iterates.
	 */
	private int modifyRequests() {
		int n = 0;
		synchronized (cloud.requests) {
			for (String[] r : cloud.requests) {
				if (r[0].endsWith("/user/modify")) {
					n++;
				}
			}
		}
		return n;
	}
}
