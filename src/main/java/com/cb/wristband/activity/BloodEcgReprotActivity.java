/*
 * Shows a blood pressure report: the diastolic and systolic values come from the app-wide
 * dataStore, defaulting to 0 when absent, and the average heart rate comes from the launching
 * intent's extras. onCreate sets the layout, fills the title bar, finds the three value views and
 * only then writes the values, since showBloodValues needs the views already found.
 */
package com.cb.wristband.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.a16.base.BaseApplication;

/**
 * [血压报告界面]
 */
public class BloodEcgReprotActivity extends BaseActivity
{

    private TextView diaTextView;
    private TextView sysTextView;
    private TextView avgHeartTextView;

    /**
     * 标题栏初始化
     */
    private void initHeader()
    {

        ImageView body = (ImageView) findViewById(R.id.menu_logo);
        body.setImageResource(R.drawable.title_icon_blood);
        findViewById(R.id.menu_back).setOnClickListener(new BloodEcgReportBackListener(this));
        TextView text = (TextView) findViewById(R.id.menu_title);
        text.setText(getString(R.string.blood_report));

        // The shared title bar's order control is hidden on this screen.
        findViewById(R.id.menu_order).setVisibility(View.GONE);
    }

    /**
     * 初始化界面
     */
    private void findViews()
    {
        diaTextView = (TextView) findViewById(R.id.res_blood_dia);
        sysTextView = (TextView) findViewById(R.id.res_blood_sys);
        avgHeartTextView = (TextView) findViewById(R.id.res_blood_avg_heart);
    }

    /**
     * 血压值显示
     */
    private void showBloodValues()
    {
        int dia = BaseApplication.dataStore.getInt("blood_dia", 0);

        diaTextView.setText(dia + "");
        int sys = BaseApplication.dataStore.getInt("blood_sys", 0);
        sysTextView.setText(sys + "");

        // getExtras() must not be null, so the caller has to attach extras; a missing
        // blood_averageheart key reads as 0.
        int rate = getIntent().getExtras().getInt("blood_averageheart");
        avgHeartTextView.setText(rate + "");
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodecg_report);
        initHeader();
        findViews();
        showBloodValues();
    }

}
