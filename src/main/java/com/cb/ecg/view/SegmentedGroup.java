/*
 * A RadioGroup that restyles each RadioButton child as a segment. Each child gets a
 * state-dependent background and text colour, with corner radii supplied by SegmentDrawableHelper.
 * updateBackground restyles every child and runs after inflation and again after each child is
 * added, so segments added later or moved to a new position get fresh corners.
 */
package com.cb.ecg.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrifen.app.a19.R;

/**
 * A RadioGroup drawn as joined segments: the checked segment is filled with the tint colour, the
 * others are outlined. SegmentDrawableHelper gives each segment its corners by position.
 */
public class SegmentedGroup extends RadioGroup {
    private final int tintColor;
    private final int strokeWidth;
    private final SegmentDrawableHelper helper;

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        tintColor = getResources().getColor(R.color.segmented_tint);
        // The outline is 1 dp and the corner radius passed to the helper is 5 dp, both converted
        // to pixels for this screen.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        helper = new SegmentDrawableHelper(this, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // All children are restyled, not only the new one, so a segment that used to be last can
        // get its corners updated.
        updateBackground();
    }

    public void updateBackground() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                updateBackground((RadioButton) child);
            }
        }
    }

    private void updateBackground(RadioButton button) {
        // Each state needs its own drawable. The checked one is a filled shape and the unchecked
        // one is white with a tint-coloured outline, both with the same corners.
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(tintColor);
        checked.setCornerRadii(helper.getCorners(button));
        GradientDrawable unchecked = new GradientDrawable();
        unchecked.setColor(Color.WHITE);
        unchecked.setStroke(strokeWidth, tintColor);
        unchecked.setCornerRadii(helper.getCorners(button));

        StateListDrawable background = new StateListDrawable();
        // The checked state is added first because the empty state set matches every state and
        // would otherwise always win.
        background.addState(new int[]{android.R.attr.state_checked}, checked);
        background.addState(new int[]{}, unchecked);
        button.setBackgroundDrawable(background);
        // Removing the button drawable hides the radio circle, so only the segment background
        // shows.
        button.setButtonDrawable(null);
        button.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{Color.WHITE, tintColor}));
    }
}
