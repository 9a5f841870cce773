/*
 * Checks the avatar flow from the Me screen: the picker dialog's gallery button starts
 * ACTION_GET_CONTENT, and the test answers with a generated PNG at a content URI. The app must
 * then store one avatar file locally, upload it, and save the returned URL as the user's icon
 * path. At the end the file fetched from that URL must match the stored file byte for byte.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cb.a16.account.AccountTestBase;
import com.cb.health.utils.Constants;
import com.norrifen.app.a19.R;
import com.norrifen.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import standin.CloudBackEnd;

/** Pick an avatar from the gallery; it is saved, uploaded, its URL saved with /user/modify. */
@RunWith(RobolectricTestRunner.class)
public class MeAvatarTest extends AccountTestBase {

    @Test
    public void galleryPictureIsUploadedAndItsUrlSaved() throws Exception {
        CloudBackEnd.Account a = signedIn();
        // Both storage permissions are granted up front so the pick and the local save are not
        // stopped by a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeActivity me = MeScreenTest.openMe();
        click(me, R.id.image_avatar);
        me.pickerDialog.findViewById(R.id.tv_button_pick_from_gallery).performClick();
        Intent pick = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64 × 64 RGB image encoded as PNG is enough for the picker result.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(me.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        // Waits for both steps: the upload sets the account's headurl, and the user record only
        // matches it once the icon path is saved too.
        waitFor(() -> a.headurl.length() > 0 && a.headurl.equals(UserManager.getInstance().loadUser().getIconpath()));
        assertTrue(a.headurl.startsWith("http://www.upload.example:8900/file/"));
        assertEquals(a.headurl, UserManager.getInstance().loadUser().getIconpath());
        File[] saved = new File(Constants.appRootDir, Constants.HEAD_ICON_NAME).listFiles();
        assertEquals(1, saved.length);
        try (InputStream in = new URL(a.headurl).openStream()) {
            // The downloaded bytes are compared with the stored file rather than the source PNG,
            // so a re-encoded image still passes.
            assertArrayEquals(Files.readAllBytes(saved[0].toPath()), in.readAllBytes());
        }
    }
}
