/*
 * Checks the profile editor, SelfInfoActivity: fill types a nickname, accepts each picker's
 * default, sets the birthday through onDateSet and enters a step goal before saving. A signed-in
 * first run must save to the CloudBackEnd and go on to binding. A visitor's profile must stay on
 * the phone with no requests sent, and a step goal of 100 must be refused.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.cb.a16.account.AccountTestBase;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.UserInfoma;
import com.norrifen.app.a19.R;
import com.norrifen.user.UserManager;
import com.norrifen.user.VisitorUserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import standin.CloudBackEnd;

/** Edit the profile; saved to the back end for a signed-in user, kept locally for a visitor. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest extends AccountTestBase {

    /**
     * Opens the step-goal input dialog, types the goal and confirms with the button that accepts
     * in this dialog.
     */
    private static void enterStepGoal(SelfInfoActivity info, String goal) {
        click(info, R.id.steps_tv);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_input)).setText(goal);
        input.findViewById(R.id.btn_punch_confirm_negative).performClick();
    }

    /**
     * Accepting the sex, height and weight pickers unchanged gives the defaults checked later: sex
     * 1 and height 170. The birthday is passed straight to onDateSet, so no date picker is shown.
     */
    private static void fill(SelfInfoActivity info, String name, long birthday, String goal) {
        type(info, R.id.nickNameEditText, name);
        for (int row : new int[] {R.id.sex_tv, R.id.height_tv, R.id.weight_tv}) {
            click(info, row);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        info.onDateSet(null, birthday);
        enterStepGoal(info, goal);
        click(info, R.id.TitleOption);
    }

    @Test
    public void firstRunSavesToTheServerThenGoesToBinding() throws Exception {
        CloudBackEnd.Account a = signedIn();
        // With isFirst set, a save must lead on to BandingDeviceActivity instead of finishing.
        BaseApplication.dataStore.putBoolean("isFirst", true);
        SelfInfoActivity info = start(SelfInfoActivity.class);
        // GregorianCalendar months count from 0, so month 4 with day 3 is 3 May 1990 at local
        // midnight, the same instant the "1990-5-3" parse below gives.
        fill(info, "Annie", new GregorianCalendar(1990, 4, 3).getTimeInMillis(), "9000");
        waitFor(() -> opened(info, BandingDeviceActivity.class));
        assertTrue(opened(info, BandingDeviceActivity.class));
        assertEquals("Annie", a.name);
        assertEquals(1, a.sex);
        assertEquals(170f, a.height, 0.01);
        assertEquals(9000, a.goal);
        assertEquals(new SimpleDateFormat("yyyy-M-d").parse("1990-5-3").getTime(), a.birthday);
        assertEquals(info.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Annie", UserManager.getInstance().loadUser().getNickname());
    }

    @Test
    public void visitorKeepsTheProfileLocally() throws Exception {
        // Swapping in VisitorUserStorage makes the user a visitor, so saving must not touch the
        // back end.
        UserManager.getInstance().setStorage(new VisitorUserStorage());
        SelfInfoActivity info = start(SelfInfoActivity.class);
        fill(info, "Guest", new GregorianCalendar(2000, 0, 2).getTimeInMillis(), "6000");
        assertTrue(info.isFinishing());
        UserInfoma user = UserManager.getInstance().loadUser();
        // Month 0 is January, so the stored string reads "2000-1-2", without leading zeros.
        assertEquals("2000-1-2", user.getBirthday());
        assertEquals(6000, user.getTargetStep());
        assertEquals(0, cloud.requests.size());
    }

    @Test
    public void stepGoalOfAHundredIsRefused() throws Exception {
        SelfInfoActivity info = start(SelfInfoActivity.class);
        enterStepGoal(info, "100");
        assertEquals(info.getString(R.string.step_goal_too_small), ShadowToast.getTextOfLatestToast());
        // The refused goal is not written into the row, which stays empty.
        assertEquals("", ((TextView) info.findViewById(R.id.steps_tv)).getText().toString());
    }
}
