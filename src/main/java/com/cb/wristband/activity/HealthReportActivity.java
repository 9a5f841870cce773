/*
 * Builds a static ECG report screen and lets the user share it as an image. onCreate decodes the
 * whole recorded file with the same EcgNative heart-rate and mapping calls used in playback.
 * Frames are skipped at the start, by a number that depends on the duration, and then only the
 * last 250 values of each finished frame go into a 5760-value trace for EcgReportView. onResume
 * fills in the pulse, test time and profile text from the intent and the stored user. The title
 * button captures the window as a PNG and offers it through a share chooser.
 */
package com.cb.wristband.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalor.mobile.newECG.EcgNative;
import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.bean.UserInfoma;
import com.cb.health.utils.Constants;
import com.cb.ecg.view.EcgReportView;
import com.norrifen.user.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class HealthReportActivity extends BaseActivity {
    /* ecg绘制view */
    private EcgReportView reportView;
    /* 心电数据 */
    private FileInputStream dataStream;
    /* 个人信息 */
    private TextView infoText;
    /* 心率信息 */
    private TextView heartRateText;
    /* 心电图形的名称和检测时间 */
    private TextView timeText;
    /* share button */
    private ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.health_report_layout);

        bindViews();
        loadEcgData();

        bindShareButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fillInfo();
    }

    private void bindShareButton() {
        shareButton.setOnClickListener(new HealthReportClickListener(this));
    }

    /**
     * 填写个人信息,心率信息,检测时间,心电图名称
     */
    private void fillInfo() {

        // 填入当前心率
        String heartRate_info = getResources().getString(R.string.report_current_pulse);
        // A missing heart_rate extra shows 75.
        int heartRate = getIntent().getIntExtra("heart_rate", 75);
        heartRateText.setText(String.format(heartRate_info, heartRate));

        // 填入检测时间
        String test_time_info = getResources().getString(R.string.report_time);
        String testTime = getIntent().getStringExtra("test_time");
        timeText.setText(String.format(test_time_info, testTime));

        // 填入个人信息
        UserInfoma userInfoma = UserManager.getInstance().loadUser();
        // Age stays 0 when the nickname is empty or the birthday is not three dash-separated
        // parts.
        String name = userInfoma.getNickname();
        int age = 0;

        if (!TextUtils.isEmpty(name)) {

            String brith = userInfoma.getBirthday();
            String icon = userInfoma.getIconpath();

            int nowYear = Calendar.getInstance().get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so the value is incremented to compare with the stored
            // month.
            int nowMonth = Calendar.getInstance().get(Calendar.MONTH);
            nowMonth++;
            int nowDay = Calendar.getInstance().get(Calendar.DATE);
            if (brith != null && !TextUtils.isEmpty(brith)) {

                // The birthday is read as year-month-day. Age begins as the year difference and
                // drops by one if this year's birthday is still ahead. For example, a year
                // difference of 34 with the birth month equal to the current month and the birth
                // day greater than today gives 33.
                String[] data = brith.split("-");
                if (data != null && data.length == 3) {
                    age = nowYear - Integer.parseInt(data[0]);

                    if (age > 0) {
                        if (nowMonth == Integer.parseInt(data[1])) {
                            if (nowDay < Integer.parseInt(data[2])) {
                                age = age - 1;
                            }
                        } else if (nowMonth < Integer.parseInt(data[1])) {
                            age = age - 1;
                        }
                    }
                }
            }
        }

        String user_info = getResources().getString(R.string.report_user_info);

        String sex = null;
        // Only 1 counts as male; every other value shows the female label.
        if (userInfoma.getSex() == 1) {
            sex = getResources().getString(R.string.report_user_sex_male);
        } else {
            sex = getResources().getString(R.string.report_user_sex_female);

        }

        // Height and weight are truncated to whole numbers for the format string.
        int height = (int) userInfoma.getHeight();

        int weight = (int) userInfoma.getWeight();

        infoText.setText(String.format(user_info, name, sex, age, height, weight));
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        reportView = (EcgReportView) findViewById(R.id.report_view);

        infoText = (TextView) findViewById(R.id.info_text);

        heartRateText = (TextView) findViewById(R.id.current_heart_rate_text);

        timeText = (TextView) findViewById(R.id.report_time_text);

        // The title bar's return button is reused as the share button.
        shareButton = (ImageView) findViewById(R.id.title_return_button);
        shareButton.setImageResource(R.drawable.top_menu_share);
    }

    @SuppressWarnings("resource")
    private void loadEcgData() {
        // The natives are set up first, because decoding feeds every byte through ecg_hbs and
        // Mapping.
        EcgNative.EcgIni(50);
        EcgNative.EcgMapping_init(3000, 250);
        String urlString = getIntent().getStringExtra("url");

        double[] ecgValues = new double[3001];
        // 5760 values hold 23 full 250-value slices plus 10 more, since 23 * 250 = 5750.
        double[] ecgBuffer = new double[5760];
        int temp = 0;

        long duration = getIntent().getLongExtra("duration", 120000);

        int ignore = 0;

        // Frames to skip before copying: 65 for 120 s, 20 for 60 s, and none for 30 s or any other
        // duration.
        if (duration == 120000) {
            ignore = 65;
        } else if (duration == 60000) {
            ignore = 20;
        } else if (duration == 30000) {
            ignore = 0;
        }
        try {
            if (urlString != null) {
                dataStream = new FileInputStream(urlString);

                byte[] output = new byte[1];
                short[] state = new short[1];
                int heartRate = 0;
                // The file is read in blocks of 1800 bytes, one sample per byte.
                byte[] chunk = new byte[18 * 100];
                // 已跳过的波形段数
                int skipped = 0;
                readLoop:
                while (true) {
                    int bufferLength = dataStream.read(chunk);
                    if (bufferLength == -1) {
                        break;
                    }
                    for (int index = 0; index < bufferLength; index++) {
                        short ecgV = (short) (chunk[index] & 0xff);

                        // 计算心率
                        short tmpE = (short) (ecgV << 3);

                        int ret = EcgNative.ecg_hbs(output, tmpE, state);

                        if (ret == 1) {
                            heartRate = output[0] & 0xff;
                        }
                        ret = EcgNative.Mapping(heartRate, ecgV, ecgValues);
                        // 得到滤波之后的波形数据
                        if (ret == 1) {
                            if (skipped >= ignore) {// 只获取稳定的波形
                                // Copies indices 2750 to 2999, the final 250 values of the frame.
                                for (int i = 2750; i < 3000; i++) {
                                    ecgBuffer[temp++] = ecgValues[i];

                                    if (temp >= ecgBuffer.length) {
                                        // The labeled break stops all reading once the trace is
                                        // full; if the file ends first, the rest of ecgBuffer
                                        // stays 0.
                                        break readLoop;
                                    }
                                }
                            } else {
                                skipped++;
                            }
                        }
                    }
                }
                // Reached only when no read threw, so an IOException skips both the close and
                // setData.
                dataStream.close();
                reportView.setData(ecgBuffer);
                reportView.postInvalidate();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final void shareReport() {
        // The button is disabled while the capture runs, and the finally block re-enables it and
        // restores its icon.
        shareButton.setEnabled(false);
        shareButton.setImageResource(R.drawable.top_menu_share_pressed);
        // 获取当前Activity的View
        getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap myShot = getWindow().getDecorView().getDrawingCache();

        File dir = new File(Constants.appRootDir, Constants.TEMP_FOLDER_NAME);
        dir.mkdirs();
        File file = new File(dir, "share.png");
        if (file.exists()) {
            file.delete();
        }

        // The navigation bar's size, looked up from the platform dimen, is cut off the right edge
        // of the capture.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int height = getResources().getDimensionPixelSize(resourceId);
        // 图片大小跟获取的View大小有关
        Bitmap itemBitmap = Bitmap.createBitmap(myShot, 0, 0, myShot.getWidth() - height, myShot.getHeight());

        try {
            FileOutputStream stream = new FileOutputStream(file);// 输出到流
            // PNG is lossless, so the quality value 50 has no effect.
            itemBitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
            stream.close();
            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("image/png");
            // Handed over through the app's FileProvider (A16/temp), as file:// URIs are refused on
            // current systems.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.norrifen.app.a19.fileprovider", file));
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent share = Intent.createChooser(intent, getResources().getString(R.string.report_share_title));

            startActivity(share);
        } catch (Exception e) {
        } finally {
            shareButton.setEnabled(true);
            shareButton.setImageResource(R.drawable.top_menu_share);
        }
    }
}
