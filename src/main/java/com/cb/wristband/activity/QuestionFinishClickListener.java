/*
 * Click handler that closes TestQuestionDetailsActivity by calling its finish method when the view
 * is clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class QuestionFinishClickListener implements View.OnClickListener {
    final TestQuestionDetailsActivity activity;

    QuestionFinishClickListener(TestQuestionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
