/*
 * Expandable list of ten questions: tapping a title shows its answer, and tapping it again hides
 * the answer. Each question pairs a title view, an answer view and a boolean flag, all handled by
 * one shared click listener. The flags are plain fields, so a recreated activity starts with all
 * of them false again.
 */
package com.cb.wristband.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.base.BaseActivity;

public class TestQuestionDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ten title views; each one is clickable and toggles the answer with the same number.
     */
    private TextView question1Title, question2Title, question3Title, question4Title, question5Title, question6Title;
    private TextView question7Title, question8Title, question9Title, question10Title;

    /**
     * Ten answer views whose visibility the flags below drive.
     */
    private TextView question1Answer, question2Answer, question3Answer, question4Answer, question5Answer, question6Answer;
    private TextView question7Answer, question8Answer, question9Answer, question10Answer;

    /**
     * Flags start false, so the first tap on any title sets its answer VISIBLE, whatever the
     * layout's starting visibility.
     */
    private boolean question1Expanded, question2Expanded, question3Expanded, question4Expanded;
    private boolean question5Expanded, question6Expanded, question7Expanded, question8Expanded;
    private boolean question9Expanded, question10Expanded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initTitleBar and initViews, since both look up views in
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        // Back arrow and screen title; the click goes to the whole back container, not only the
        // icon.
        findViewById(R.id.layout_title_bar_goback).setOnClickListener(new QuestionFinishClickListener(this));
        ((ImageView) findViewById(R.id.titlebar_goback)).setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.titlebar_title)).setText(getString(R.string.test_details));
    }

    /**
     * Titles and answers are matched by number only through these ids; a title without a matching
     * case in onClick does nothing when tapped.
     */
    private void initViews() {
        this.question1Title = (TextView) findViewById(R.id.question_1_title);
        this.question2Title = (TextView) findViewById(R.id.question_2_title);
        this.question3Title = (TextView) findViewById(R.id.question_3_title);
        this.question4Title = (TextView) findViewById(R.id.question_4_title);
        this.question5Title = (TextView) findViewById(R.id.question_5_title);
        this.question6Title = (TextView) findViewById(R.id.question_6_title);
        this.question7Title = (TextView) findViewById(R.id.question_7_title);
        this.question8Title = (TextView) findViewById(R.id.question_8_title);
        this.question9Title = (TextView) findViewById(R.id.question_9_title);
        this.question10Title = (TextView) findViewById(R.id.question_10_title);

        this.question1Answer = (TextView) findViewById(R.id.question_1_answer);
        this.question2Answer = (TextView) findViewById(R.id.question_2_answer);
        this.question3Answer = (TextView) findViewById(R.id.question_3_answer);
        this.question4Answer = (TextView) findViewById(R.id.question_4_answer);
        this.question5Answer = (TextView) findViewById(R.id.question_5_answer);
        this.question6Answer = (TextView) findViewById(R.id.question_6_answer);
        this.question7Answer = (TextView) findViewById(R.id.question_7_answer);
        this.question8Answer = (TextView) findViewById(R.id.question_8_answer);
        this.question9Answer = (TextView) findViewById(R.id.question_9_answer);
        this.question10Answer = (TextView) findViewById(R.id.question_10_answer);

        // This activity is the one listener for all ten titles, and onClick tells them apart by
        // view id.
        this.question1Title.setOnClickListener(this);
        this.question2Title.setOnClickListener(this);
        this.question3Title.setOnClickListener(this);
        this.question4Title.setOnClickListener(this);
        this.question5Title.setOnClickListener(this);
        this.question6Title.setOnClickListener(this);
        this.question7Title.setOnClickListener(this);
        this.question8Title.setOnClickListener(this);
        this.question9Title.setOnClickListener(this);
        this.question10Title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_1_title:
                if (!question1Expanded) {
                    this.question1Answer.setVisibility(View.VISIBLE);
                    this.question1Expanded = true;
                } else {
                    // GONE rather than INVISIBLE, so a collapsed answer frees its space and the
                    // questions below move up.
                    this.question1Answer.setVisibility(View.GONE);
                    this.question1Expanded = false;
                }
                break;
            case R.id.question_2_title:
                if (!question2Expanded) {
                    this.question2Answer.setVisibility(View.VISIBLE);
                    this.question2Expanded = true;
                } else {
                    this.question2Answer.setVisibility(View.GONE);
                    this.question2Expanded = false;
                }
                break;
            case R.id.question_3_title:
                if (!question3Expanded) {
                    this.question3Answer.setVisibility(View.VISIBLE);
                    this.question3Expanded = true;
                } else {
                    this.question3Answer.setVisibility(View.GONE);
                    this.question3Expanded = false;
                }
                break;
            case R.id.question_4_title:
                if (!question4Expanded) {
                    this.question4Answer.setVisibility(View.VISIBLE);
                    this.question4Expanded = true;
                } else {
                    this.question4Answer.setVisibility(View.GONE);
                    this.question4Expanded = false;
                }
                break;
            case R.id.question_5_title:
                if (!question5Expanded) {
                    this.question5Answer.setVisibility(View.VISIBLE);
                    this.question5Expanded = true;
                } else {
                    this.question5Answer.setVisibility(View.GONE);
                    this.question5Expanded = false;
                }
                break;
            case R.id.question_6_title:
                if (!question6Expanded) {
                    this.question6Answer.setVisibility(View.VISIBLE);
                    this.question6Expanded = true;
                } else {
                    this.question6Answer.setVisibility(View.GONE);
                    this.question6Expanded = false;
                }
                break;
            case R.id.question_7_title:
                if (!question7Expanded) {
                    this.question7Answer.setVisibility(View.VISIBLE);
                    this.question7Expanded = true;
                } else {
                    this.question7Answer.setVisibility(View.GONE);
                    this.question7Expanded = false;
                }
                break;
            case R.id.question_8_title:
                if (!question8Expanded) {
                    this.question8Answer.setVisibility(View.VISIBLE);
                    this.question8Expanded = true;
                } else {
                    this.question8Answer.setVisibility(View.GONE);
                    this.question8Expanded = false;
                }
                break;
            case R.id.question_9_title:
                if (!question9Expanded) {
                    this.question9Answer.setVisibility(View.VISIBLE);
                    this.question9Expanded = true;
                } else {
                    this.question9Answer.setVisibility(View.GONE);
                    this.question9Expanded = false;
                }
                break;
            // Same toggle as the cases above; a new question needs its own title id, answer view,
            // flag and case here.
            case R.id.question_10_title:
                if (!question10Expanded) {
                    this.question10Answer.setVisibility(View.VISIBLE);
                    this.question10Expanded = true;
                } else {
                    this.question10Answer.setVisibility(View.GONE);
                    this.question10Expanded = false;
                }
                break;
        }

    }

}
