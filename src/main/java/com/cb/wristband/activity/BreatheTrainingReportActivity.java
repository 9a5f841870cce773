/*
 * Shows the result of one breathing training run from intent extras: score, rank, rate and counts
 * of good, normal and bad readings. onCreate loads the rank names, sets up the header, binds the
 * text views and then fills them. showReport needs both the views and rankNames, so it has to run
 * last.
 */
package com.cb.wristband.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;
import com.cb.health.utils.Logger;

public class BreatheTrainingReportActivity extends BaseActivity implements View.OnClickListener {


    private TextView rankText;
    private TextView scoreText;
    private TextView conclusionText;
    private TextView rateText;
    private TextView goodCountText;
    private TextView normalCountText;
    private TextView badCountText;
    private String[] rankNames;
    private int rank;

    @Override
    public void onClick(View view) {

    }

    private void bindViews() {
        rankText = (TextView) findViewById(R.id.tv_training_rank);
        scoreText = (TextView) findViewById(R.id.tv_training_score);
        rateText = (TextView) findViewById(R.id.tv_training_rate);
        conclusionText = (TextView) findViewById(R.id.tv_result_conclusion);
        goodCountText = (TextView) findViewById(R.id.tv_good_count);
        normalCountText = (TextView) findViewById(R.id.tv_normal_count);
        badCountText = (TextView) findViewById(R.id.tv_bad_count);
    }

    private void showReport() {
        Intent intent = getIntent();
        // Missing numeric extras show as 0.
        int score = intent.getIntExtra("score", 0);
        Logger.debug("A16report", "score_int :" + score);
        scoreText.setText(String.valueOf(score));
        // rank indexes rankNames directly, so the caller must send a value within the bounds of
        // breathe_rank_list.
        rank = intent.getIntExtra("rank", -1);
        rankText.setText(rankNames[rank]);
        int rate = intent.getIntExtra("rate", 0);
        rateText.setText(String.valueOf(rate));
        int goodCount = intent.getIntExtra("good_count", 0);
        int normalCount = intent.getIntExtra("normal_count", 0);
        int badCount = intent.getIntExtra("bad_count", 0);
        goodCountText.setText(String.valueOf(goodCount));
        normalCountText.setText(String.valueOf(normalCount));
        badCountText.setText(String.valueOf(badCount));
        // Thresholds are exclusive: 76 and above gets the first suggestion, 51 to 75 the second,
        // and 50 or less the third, so a score of 75 falls in the middle band.
        if (score > 75) {
            conclusionText.setText(getString(R.string.breathe_training_suggest1));
        } else if (score > 50) {
            conclusionText.setText(getString(R.string.breathe_training_suggest2));
        } else {
            conclusionText.setText(getString(R.string.breathe_training_suggest3));
        }
    }



    private void setupHeader() {
        ImageView iconView = (ImageView) findViewById(R.id.iv_action_back);
        iconView.setImageResource(R.drawable.icon_back);
        findViewById(R.id.layout_right_icon).setOnClickListener(new
                ReportBackListener(this));
        TextView subtitleView = (TextView) findViewById(R.id.tv_title);
        subtitleView.setText(getString(R.string.breathe_report));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe_report);
        // Loaded before showReport looks up the rank name.
        rankNames = getResources().getStringArray(R.array.breathe_rank_list);
        setupHeader();
        bindViews();
        showReport();


    }
}
