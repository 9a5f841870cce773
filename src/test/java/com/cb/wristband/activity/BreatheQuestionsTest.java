/*
 * Opens the questions page and taps question 10's title twice, to show and then hide its answer.
 * Meanwhile question 1's answer must stay hidden. The test then leaves through the title bar's
 * back control.
 */
package com.cb.wristband.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.norrifen.app.a19.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The health questions page; each answer opens and closes under its question. */
@RunWith(RobolectricTestRunner.class)
public class BreatheQuestionsTest {

    @Test
    public void answersOpenAndClose() {
        TestQuestionDetailsActivity page = Robolectric.buildActivity(TestQuestionDetailsActivity.class).setup().get();
        View answer = page.findViewById(R.id.question_10_answer);
        assertEquals(View.GONE, answer.getVisibility());
        page.findViewById(R.id.question_10_title).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        // Only the tapped question opens; every other answer keeps its hidden state.
        assertEquals(View.GONE, page.findViewById(R.id.question_1_answer).getVisibility());
        page.findViewById(R.id.question_10_title).performClick();
        assertEquals(View.GONE, answer.getVisibility());
        page.findViewById(R.id.layout_title_bar_goback).performClick();
        // Pressing the title bar's back control finishes the page.
        assertEquals(true, page.isFinishing());
    }
}
