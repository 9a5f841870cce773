/*
 * Shows the blood pressure usage notes screen: onCreate inflates its layout, then puts the blood
 * icon and the precautions title in the shared title bar and hands the back control to a listener
 * that is given this activity.
 */
package com.cb.wristband.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;

/**
 * 血压使用说明界面
 */
public class BPTestDescsActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * 初始化
     */
    private void initViews()
    {
        findViewById(R.id.menu_back).setOnClickListener(new BpTestDescsFinishClickListener(this));

        ImageView body = (ImageView) findViewById(R.id.menu_logo);
        body.setImageResource(R.drawable.title_icon_blood);

        TextView text = (TextView) findViewById(R.id.menu_title);
        text.setText(getString(R.string.precautions_blood_tie));
    }

    /**
     * Required by View.OnClickListener. No view in this file registers this activity as its
     * listener, and the body is empty.
     */
    @Override
    public void onClick(View v)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_test_descs);

        initViews();
    }

}
