/*
 * Shows the signed-in user's profile page (nickname, age computed from birthday, avatar) and
 * routes taps to settings screens, dialogs and an avatar change flow. A new avatar comes from the
 * gallery (request 1) or the camera (request 2, then crop request 3), guarded by runtime
 * permissions 126 and 127. Either path ends in saveAndUpload, which writes the bitmap into
 * avatarDir and hands it to FileUploadTask. updateHeadUrl then records the new head URL, either
 * posting the user record to the server for normal users or saving it locally, and prunes the
 * image folders. The shared imageUri carries the image between the camera, crop and result steps.
 */
package com.cb.wristband.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cb.a16.R;
import com.cb.a16.account.ChangePwdActivity;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.ApkUpdateInfo;
import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.ActivityUtils;
import com.cb.health.utils.AppConfig;
import com.cb.health.utils.BitmapUtils;
import com.cb.health.utils.Constants;
import com.cb.health.utils.FormatUtils;
import com.cb.health.utils.Logger;
import com.cb.health.utils.RequestManager;
import com.cb.ecg.view.ConfirmDialog;
import com.cb.ecg.view.RoundImageView;
import com.cb.ecg.view.ToastDialog;
import com.norrifen.user.NormalUserStorage;
import com.norrifen.user.UserManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MeActivity extends BaseActivity implements View.OnClickListener,
		EasyPermissions.PermissionCallbacks {

	/**
	 * Read from NormalUserStorage in onCreate only for normal users, so it stays false for
	 * everyone else.
	 */
	private boolean isMember;

	private TextView nicknameView, ageView, loginStatusView;

	private RoundImageView avatarImage;

	/**
	 * Folder that holds saved avatar bitmaps; created in ensureDirectories and pruned to
	 * avatarPath in updateHeadUrl.
	 */
	private File avatarDir = new File(Constants.appRootDir,
			Constants.HEAD_ICON_NAME);

	/**
	 * Folder for the camera's temp.jpg output; updateHeadUrl passes it to deleteFilesExcept with
	 * no file to keep.
	 */
	private File tempDir = new File(Constants.appRootDir,
			Constants.TEMP_FOLDER_NAME);

	/**
	 * Shared across steps: takePhoto points it at the camera output, cropImage replaces it with
	 * the MediaStore copy that the crop writes into, and result code 3 decodes it.
	 */
	private Uri imageUri;

	private Bitmap pickedBitmap = null;

	private Bitmap scaledBitmap = null;

	private ToastDialog progressDialog;

	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	Dialog pickerDialog = null;

	Handler handler = new HeadUrlHandler(this);

	String lastValue = "";

	/**
	 * Path of the bitmap last written by saveAndUpload, kept so updateHeadUrl can spare it when
	 * pruning avatarDir.
	 */
	private String avatarPath = "";

	private String[] cameraPermissions = {
			android.Manifest.permission.CAMERA,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_EXTERNAL_STORAGE };

	private String[] storagePermissions = {
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_EXTERNAL_STORAGE };

	private void initViews() {

		loginStatusView = (TextView) findViewById(R.id.txt_reg);

		if (BaseApplication.dataStore.getBoolean("isLogin", false)) {
			loginStatusView.setText(R.string.has_login);
		}

		findViewById(R.id.imgbtn_logout).setOnClickListener(this);
		findViewById(R.id.rl_myinfo).setOnClickListener(this);
		findViewById(R.id.rl_bangding).setOnClickListener(this);
		findViewById(R.id.rl_out).setOnClickListener(this);
		findViewById(R.id.rl_user_about).setOnClickListener(this);
		findViewById(R.id.home_iv).setOnClickListener(this);

		RelativeLayout resetView = (RelativeLayout) findViewById(R.id.rl_modify_password);

		// Greys out the change-password row for normal logged-in users, but the isNormal check
		// below sets the enabled state again, so that later check decides it.
		if (UserManager.getInstance().isNormalLoggedIn()) {
			TextView resetLabel = (TextView) findViewById(R.id.txt_modify_password);

			findViewById(R.id.img_modify_password).setVisibility(View.INVISIBLE);

			resetLabel.setTextColor(getResources().getColor(R.color.text_gray));

			resetView.setEnabled(false);
		} else {
			resetView.setEnabled(true);
		}

		resetView.setOnClickListener(this);

		if (UserManager.getInstance().isNormal()) {
			resetView.setEnabled(true);
		} else {
			resetView.setEnabled(false);
		}

		avatarImage = (RoundImageView) findViewById(R.id.image_avatar);

		avatarImage.setOnClickListener(this);

		nicknameView = (TextView) findViewById(R.id.tv_name);

		ageView = (TextView) findViewById(R.id.tv_desc);

	}

	/**
	 * The file name gets the current time in milliseconds, so each new avatar gets its own file
	 * instead of overwriting the last one.
	 */
	private void saveAndUpload(Bitmap bitmap) {
		File saved = BitmapUtils.saveBitmap(bitmap,
				avatarDir.getAbsolutePath(), "A16 " + System.currentTimeMillis());
		avatarPath = saved.getAbsolutePath();
		new FileUploadTask(this).execute(new File[] { saved });
	}

	/**
	 * Re-inserts the camera photo into MediaStore to get a content Uri for the crop activity, then
	 * asks for a 1:1 crop scaled to 200x200 JPEG. The crop writes back to that same Uri because
	 * return-data is false, and the result arrives as request 3.
	 */
	private void cropImage(Uri uri) {
		String imgPath = "";
		try {
			Bitmap bitmap = MediaStore.Images.Media
					.getBitmap(getContentResolver(), uri);
			imgPath = MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, "", "");
		} catch (IOException e) {
		}
		imageUri = Uri.parse(imgPath);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		this.startActivityForResult(intent, 3);
	}

	final void checkApkVersion() {
		Logger.debug("A16-apk", "apk 最新的版本 : "
				+ ApkUpdateInfo.getInstance().getApkLatestVerCode()
				+ "apk 当前的版本: "
				+ FormatUtils.getVersionName(activityContext));
	}

	/**
	 * Gallery path: loads the chosen image, and only when decoding succeeded scales it, shows it
	 * and uploads it. A failed read only prints the stack trace and leaves the avatar unchanged.
	 */
	private void loadAvatarFromUri(Uri uri) {
		try {
			pickedBitmap = MediaStore.Images.Media.getBitmap(
					getContentResolver(), uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (pickedBitmap != null) {
			scaledBitmap = BitmapUtils.scaleBitmap(pickedBitmap);
			avatarImage.setImageBitmap(scaledBitmap);
			saveAndUpload(scaledBitmap);
		}
	}

	final void refreshUserInfo() {
		// Returns early when the nickname is empty, leaving the name, age and avatar views as the
		// layout set them.
		UserInfoma user = UserManager.getInstance().loadUser();

		String name = user.getNickname();
		if (TextUtils.isEmpty(name)) {
			return;
		}
		String birthday = user.getBirthday();
		String iconpath = user.getIconpath();

		int nowYear = Calendar.getInstance().get(Calendar.YEAR);
		int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		// Age in whole years from a "yyyy-MM-dd" birthday
		int age = 0;
		// Example: the birth year is 30 before the current year, birth month 8 and day 15, and
		// today is month 8 day 10. The same month with an earlier day gives 30 - 1 = 29. The month
		// and day checks run only when the year difference is positive.
		if (null != birthday && !TextUtils.isEmpty(birthday)) {
			String[] arrays = birthday.split("-");
			if (arrays != null && arrays.length == 3) {
				age = nowYear - Integer.parseInt(arrays[0]);
				if (age > 0) {
					int myMonth = Integer.parseInt(arrays[1]);
					if (nowMonth == myMonth) {
						int myDay = Integer.parseInt(arrays[2]);
						if (nowDay < myDay) {
							age--;
						}
					} else if (nowMonth < myMonth) {
						age--;
					}
				}

			}
		}

		ageView.setText(age + " " + getString(R.string.years_old));

		nicknameView.setText(name);

		// Picasso shows the touxiang placeholder while the icon loads; with an empty path the
		// avatar view is left untouched.
		if (!TextUtils.isEmpty(iconpath)) {
			Picasso.with(this).load(iconpath).placeholder(R.drawable.touxiang).into(avatarImage);
		}
	}

	private void pickFromGallery() {
		Intent choice = new Intent(Intent.ACTION_GET_CONTENT);
		choice.setType("image/*");
		startActivityForResult(choice, 1);
	}

	private void takePhoto() {
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// imageUri is set only when external storage is mounted; otherwise the camera gets no
		// output target and imageUri keeps its earlier value for cropImage.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imageUri = Uri.fromFile(new File(tempDir, "temp.jpg"));
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}
		startActivityForResult(takePhotoIntent, 2);
	}

	private void ensureDirectories() {
		if (!avatarDir.exists()) {
			avatarDir.mkdirs();
		}

		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
	}

	/**
	 * Shows a centred confirm dialog with modify_success_message; what happens on cancel is left
	 * to LogoutConfirmListener, which gets the dialog so it can close it.
	 */
	private void showAvatarDialog() {

		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setSubtitleVisibility(View.GONE);
		confirmDialog.setMessageText(getResources().getString(
				R.string.modify_success_message));
		confirmDialog.setMessageGravity(Gravity.CENTER);
		confirmDialog.setMessageTextSize(14.0F);

		confirmDialog.setCancelListener(new LogoutConfirmListener(this, confirmDialog));

		confirmDialog.show();

	}

	/**
	 * Same dialog setup as showAvatarDialog but with logout_warning_message, and the cancel action
	 * is handed to ClearCacheListener.
	 */
	private void showLogoutDialog() {

		final ConfirmDialog confirmDialog = new ConfirmDialog(this);

		confirmDialog.setSubtitleVisibility(View.GONE);
		confirmDialog.setMessageText(getResources().getString(
				R.string.logout_warning_message));
		confirmDialog.setMessageGravity(Gravity.CENTER);
		confirmDialog.setMessageTextSize(14.0F);

		confirmDialog.setCancelListener(new ClearCacheListener(this));

		confirmDialog.show();

	}

	private void initTitleBar() {

		((ImageView) findViewById(R.id.home_iv))
				.setImageResource(R.drawable.zuo_selector);

		findViewById(R.id.left_rl).setOnClickListener(
				new MeFinishClickListener(this));

		((TextView) findViewById(R.id.tv_title_name))
				.setText(getString(R.string.my));

		findViewById(R.id.tv_title_right).setVisibility(View.INVISIBLE);

	}

	private void showPhotoPicker() {
		View resultView = getLayoutInflater().inflate(
				R.layout.photo_picker_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.LightDialog);
		builder.setView(resultView);

		pickerDialog = builder.create();
		pickerDialog.show();

		// Sized after show(), since the window's size is applied when the dialog is shown and a
		// value set earlier would be replaced.
		pickerDialog.getWindow().setLayout(
				getResources().getDimensionPixelSize(R.dimen.picker_width),
				LayoutParams.WRAP_CONTENT);

		TextView galleryView = (TextView) resultView
				.findViewById(R.id.tv_button_pick_from_gallery);
		TextView cameraView = (TextView) resultView
				.findViewById(R.id.tv_button_take_photo);
		TextView cancelView = (TextView) resultView
				.findViewById(R.id.tv_button_cancel);

		// Gallery and camera buttons go through onClick, which dismisses this dialog before
		// checking permissions; cancel only dismisses, via DismissClickListener.
		galleryView.setOnClickListener(this);
		cameraView.setOnClickListener(this);

		cancelView.setOnClickListener(new DismissClickListener(this));
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private boolean hasCameraPermissions() {
		return EasyPermissions.hasPermissions(this, cameraPermissions);
	}

	private boolean hasStoragePermissions() {
		return EasyPermissions.hasPermissions(this, storagePermissions);
	}

	/**
	 * Code 126 asks for camera plus both storage permissions; onPermissionsGranted and
	 * onPermissionsDenied match on it.
	 */
	private void requestCameraPermissions() {
		EasyPermissions.requestPermissions(this, getResources().getString(
				R.string.permission_error1), 126,
				cameraPermissions);
	}

	/**
	 * Code 127 asks only for storage, which is enough for the gallery picker.
	 */
	private void requestStoragePermissions() {
		EasyPermissions.requestPermissions(this, getResources().getString(
				R.string.permission_error2), 127,
				storagePermissions);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		// Continues only when every permission in the matching array was granted; a partial grant
		// leaves the request unanswered.
		if (requestCode == 126) {
			if (list.size() == cameraPermissions.length) {
				takePhoto();
			}
		} else if (requestCode == 127) {
			if (list.size() == storagePermissions.length) {
				pickFromGallery();
			}
		}
	}

	protected void updateHeadUrl(String headurl_str) {
		Logger.debug("A16-me", "headurl_str: " + headurl_str);
		// Stores the URL under head_url in the shared data store before the profile itself is
		// updated.
		BaseApplication.dataStore.putString("head_url", headurl_str);
		UserInfoma user = UserManager.getInstance().loadUser();

		// The request body is the full profile with the new headurl, built from the stored user; a
		// JSONException only prints a trace and the request is still sent.
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", user.getId());
			obj.put("name", user.getNickname());
			obj.put("birthday", user.getBirthday());
			obj.put("sex", user.getSex());
			obj.put("height", user.getHeight());
			obj.put("weight", user.getWeight());
			obj.put("goal", user.getTargetStep());
			obj.put("headurl", headurl_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Every setter after setIconpath writes back the value just read, so the icon path is the
		// only field that changes.
		user.setIconpath(headurl_str);
		user.setId(user.getId());
		user.setHeight(user.getHeight());
		user.setWeight(user.getWeight());
		user.setNickname(user.getNickname());
		user.setTargetStep(user.getTargetStep());
		user.setSex(user.getSex());
		user.setBirthday(user.getBirthday());

		// Normal users send the profile as a POST and hand the user to HeadUrlResponseListener;
		// other users have it saved locally at once.
		if (UserManager.getInstance().isNormal()) {
			String url = "http://api.bandservice.example:8900/user/modify";

			HeadUrlResponseListener listener = new HeadUrlResponseListener(this,
					headurl_str, user);

			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
					obj, listener, null);

			RequestManager.getInstance(activityContext).getRequestQueue().add(request);
		} else {
			UserManager.getInstance().saveUser(user);
		}

		// Both folders are pruned as soon as the request is queued, without waiting for the server
		// reply.
		BitmapUtils.deleteFilesExcept(avatarDir, avatarPath);
		BitmapUtils.deleteFilesExcept(tempDir, null);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		if (requestCode == 126) {
			// A settings dialog appears only when some permission was permanently denied; an
			// ordinary denial leaves the user on this screen.
			if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
				new AppSettingsDialog.Builder(this).setTitle(
						getResources().getString(
								R.string.permission_error_title)).setRationale(
						getResources().getString(R.string.permission_error1))
						.build().show();
			}
		} else if (requestCode == 127) {
			if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
				new AppSettingsDialog.Builder(this).setTitle(
						getResources().getString(
								R.string.permission_error_title)).setRationale(
						getResources().getString(R.string.permission_error2))
						.build().show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so imageUri keeps whatever the last step left
		// in it.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				loadAvatarFromUri(data.getData());
				break;
			case 2:
				// Camera result: the photo sits at imageUri set by takePhoto, and cropImage starts
				// request 3.
				cropImage(imageUri);
				break;
			case 3:
				Bitmap pic = null;
				try {
					// Crop result: reads the cropped image back from imageUri, which cropImage
					// pointed at the MediaStore entry.
					pic = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(imageUri));
					if (pic != null) {
						avatarImage.setImageBitmap(pic);
						saveAndUpload(pic);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_user_about:
			ActivityUtils.startActivity(this, AboutAppActivity.class);
			break;
		case R.id.rl_myinfo:

			ActivityUtils.startActivity(this, SelfInfoActivity.class);

			break;
		case R.id.rl_bangding:
			ActivityUtils.startActivity(this, BandingDeviceActivity.class);
			break;
		case R.id.imgbtn_logout:
			showAvatarDialog();
			break;
		case R.id.rl_out:
			showLogoutDialog();
			break;
		case R.id.rl_modify_password:
			// Password change and avatar change are both blocked for normal logged-in users,
			// matching the greyed row in initViews.
			if (!UserManager.getInstance().isNormalLoggedIn()) {
				ActivityUtils.startActivity(this, ChangePwdActivity.class);
			}
			break;
		case R.id.image_avatar:
			if (!UserManager.getInstance().isNormalLoggedIn()) {
				showPhotoPicker();
			}
			break;
		case R.id.tv_button_pick_from_gallery:
			// The picker dialog is closed first so it does not stay on screen behind the
			// permission prompt or the picker activity.
			if (pickerDialog != null) {
				pickerDialog.dismiss();
			}
			if (!hasStoragePermissions()) {
				requestStoragePermissions();
			} else {
				pickFromGallery();
			}
			break;
		case R.id.tv_button_take_photo:
			if (pickerDialog != null) {
				pickerDialog.dismiss();
			}
			if (!hasCameraPermissions()) {
				requestCameraPermissions();
			} else {
				takePhoto();
			}
			break;
		case R.id.home_iv:
			// No break here, but it falls into the empty default, so only finish() runs.
			finish();
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_account);

		activityContext = this;

		appConfig = AppConfig.getInstance();

		// getStorage is cast to NormalUserStorage only after isNormal is confirmed; a null storage
		// leaves isMember false.
		if (UserManager.getInstance().isNormal()) {
			NormalUserStorage storage = (NormalUserStorage) UserManager
					.getInstance().getStorage();
			if (null != storage) {
				isMember = storage.getLoggedIn();
			}
		}
		// Folders are created before any avatar can be saved, and views are bound before
		// refreshUserInfo writes into them.
		ensureDirectories();

		initViews();
		initTitleBar();
		refreshUserInfo();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onResume.
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Lets EasyPermissions turn the raw result into calls to onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		IntentFilter filter = new IntentFilter();
		// refreshReceiver listens for the refresh action and for apk info changes while this
		// screen is registered.
		filter.addAction("com.norrifen.app.a16.refresh");
		filter.addAction(Constants.ACTION_APK_INFO_CHANGED);
		registerReceiver(refreshReceiver, filter);

	}
}
