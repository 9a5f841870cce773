/*
 * Picks corner radii for each child of a SegmentedGroup so that only the group's outer edges are
 * rounded. getCorners reads the child's current index and the child count, and updateCorners
 * chooses one of six precomputed arrays. The choice depends on whether the child is the only one,
 * the first, the last or in the middle, and on the group's orientation. The last count and index
 * are cached, so repeated calls for the same position skip the choice. The helper also exposes two
 * drawable resources for the first and last segments.
 */
package com.cb.ecg.view;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.norrifen.app.a19.R;

class SegmentDrawableHelper {

    final SegmentedGroup group;

    private float radius;
    /**
     * Nearly square corner: 0.1dp converted to pixels with the display density, used on inner
     * edges.
     */
    private final float cornerRadius;

    private int childCount;
    private int childIndex;

    /**
     * Points at one of the shared final arrays, so every caller receives the same instance.
     */
    private float[] cornerArray;

    private final float[] cornersHorizontalFirst;
    private final float[] cornersHorizontalLast;
    private final float[] cornersNone;
    private final float[] cornersAll;
    private final float[] cornersVerticalFirst;
    private final float[] cornersVerticalLast;

    private final int firstDrawableRes;
    private final int lastDrawableRes;

    public SegmentDrawableHelper(SegmentedGroup group, float radius) {
        super();
        this.group = group;
        //Drawables
        this.firstDrawableRes = R.drawable.radio_checked_left;
        this.lastDrawableRes = R.drawable.radio_checked_right;
        //Default values
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.1f, group.getResources().getDisplayMetrics());

        // -1 never matches a real count or index, so the first getCorners call always chooses an
        // array.
        childCount = -1;
        childIndex = -1;

        // radius must be assigned before the arrays below, which copy its value when they are
        // built.
        this.radius = radius;
        //Corners
        cornersHorizontalFirst = new float[]{this.radius, this.radius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                this.radius, this.radius};
        cornersHorizontalLast = new float[]{cornerRadius, cornerRadius,
                this.radius, this.radius,
                this.radius, this.radius,
                cornerRadius, cornerRadius};
        cornersNone = new float[]{cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius};
        cornersAll = new float[]{this.radius, this.radius,
                this.radius, this.radius,
                this.radius, this.radius,
                this.radius, this.radius};

        cornersVerticalFirst = new float[]{this.radius, this.radius,
                this.radius, this.radius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius};
        cornersVerticalLast = new float[]{cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                this.radius, this.radius,
                this.radius, this.radius};


    }

    private void updateCorners(int childCount, int childIndex) {
        // The array is chosen again only when the count or index differs from the previous call.
        // For example, two calls for child 0 of 3 choose only once.
        if (this.childCount != childCount || this.childIndex != childIndex) {
            this.childCount = childCount;
            this.childIndex = childIndex;
            // A single child is rounded on every corner; this check comes before the index checks.
            if (this.childCount == 1) {
                cornerArray = cornersAll;
            } else if (this.childIndex == 0) {
                // Orientation is read from the group each time a new choice is made.
                cornerArray = group.getOrientation() == LinearLayout.HORIZONTAL ? cornersHorizontalFirst : cornersVerticalFirst;
            } else if (this.childIndex == this.childCount - 1) {
                // The last child, for example index 2 of 3.
                cornerArray = group.getOrientation() == LinearLayout.HORIZONTAL ? cornersHorizontalLast : cornersVerticalLast;
            } else {
                // Middle children land here, and so does index -1 (the view is not a child) unless
                // the count is 0 or 1.
                cornerArray = cornersNone;
            }
        }
    }

    private int indexOfView(View v) {
        return group.indexOfChild(v);
    }

    private int getChildCount() {
        return group.getChildCount();
    }

    public int getFirstDrawableRes() {
        return firstDrawableRes;
    }

    public int getLastDrawableRes() {
        return lastDrawableRes;
    }

    /**
     * The count and index are live on each call, so adding or removing children changes the
     * result.
     */
    public float[] getCorners(View v) {
        updateCorners(getChildCount(), indexOfView(v));
        return cornerArray;
    }


}
