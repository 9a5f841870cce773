/*
 * A ScrollView holding a vertical LinearLayout with one TextView row per item. setItems adds
 * offset blank rows at each end, so indices are kept in padded form inside the view and shifted by
 * offset in the public getters and setSelection. Scrolling recolours rows through refreshItemView.
 * When the finger lifts, scrollerTask is posted, and setSelection posts a ScrollToIndexTask. The
 * first row created fixes itemHeight and the wheel height. offset and textSize must be set before
 * setItems, because rows are built from them at that time.
 */
package com.cb.ecg.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows: offset blank rows pad both ends so the first and last items can sit
 * in the middle; after a touch the wheel snaps to the nearest row (WheelSnapper) and reports it.
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int index, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private OnWheelViewListener listener;
	private int selectedColor = Color.BLACK;
	private float textSize = 18;

	int offset = 1;
	/**
	 * Holds an index into the padded items list, so the first real item is at offset.
	 */
	int selectedIndex = 1;
	int lastScrollY;
	int checkDelay = 50;
	/**
	 * Remains 0 until the first row is measured; scroll-based positions and touch snapping are
	 * skipped while it is 0.
	 */
	int itemHeight;
	int viewWidth;
	Paint linePaint;
	Runnable scrollerTask;
	private int[] selectedAreaBorder;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		scrollerTask = new WheelSnapper(this);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
		// Dropping the paint makes the next setBackgroundDrawable create a new one in the new
		// colour.
		linePaint = null;
		refreshItemView(getScrollY());
	}

	public void setTextSize(float sp) {
		textSize = sp;
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	public void setItems(List<String> list) {
		// With offset 1 and the list [a, b, c], items becomes ["", a, b, c, ""].
		items = new ArrayList<String>();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			views.addView(createView(item));
		}
		// Keeps the selection on a real item. With 5 padded items and offset 1, any index from 4
		// up is clamped to 3, which is c.
		if (selectedIndex >= items.size() - offset) {
			selectedIndex = items.size() - offset - 1;
		}
		refreshItemView(getScrollY());
	}

	public int getItemCount() {
		// Before any items are set this gives -2 when offset is 1, which DatePickerDialog relies
		// on to always build its first day list.
		return items.size() - 2 * offset;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		// Only the first row is measured. The wheel is made exactly 2·offset+1 rows tall, which is
		// 3 rows when offset is 1, so one real item sits in the middle.
		if (itemHeight == 0) {
			tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (itemHeight > 0 && lp != null) {
				lp.height = itemHeight * (offset * 2 + 1);
				setLayoutParams(lp);
			}
		}
		return tv;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		refreshItemView(t);
	}

	private void refreshItemView(int y) {
		int position = offset;
		if (itemHeight > 0) {
			// Rounds the scroll to the nearest row. With itemHeight 100 and offset 1, y=260 gives
			// 2+1=3, and because the remainder 60 is more than 50, row 4.
			position = y / itemHeight + offset;
			if (y % itemHeight > itemHeight / 2) {
				position++;
			}
		}
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView tv = (TextView) views.getChildAt(i);
			// Only the row at the computed position gets selectedColor; every other row, including
			// padding, is grey.
			tv.setTextColor(i == position ? selectedColor : Color.GRAY);
		}
	}

	int[] getSelectedAreaBorder() {
		// Gives the top and bottom pixel edges of the middle row, for example [100, 200] when
		// itemHeight is 100 and offset is 1. The array is rebuilt when itemHeight·offset changes.
		if (selectedAreaBorder == null || selectedAreaBorder[0] != itemHeight * offset) {
			selectedAreaBorder = new int[] { itemHeight * offset, itemHeight * (offset + 1) };
		}
		return selectedAreaBorder;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable background) {
		// The argument is ignored, and a DividerDrawable for this wheel is always installed
		// instead.
		if (viewWidth == 0) {
			viewWidth = getWidth();
		}
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(selectedColor);
			linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		}
		super.setBackgroundDrawable(new DividerDrawable(this));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		// Reinstalls the divider background so that it picks up the new width.
		setBackgroundDrawable(null);
	}

	void notifySelected() {
		if (listener != null) {
			listener.onSelected(getSelectedIndex(), getSelectedItem());
		}
	}

	/** Selects the item at position (0 = first real item) and scrolls there. */
	public void setSelection(int position) {
		// The index is stored at once, while the scroll is posted so that it runs after layout.
		// refreshItemView highlights the target row right away; with itemHeight 100 and position 2
		// it gets y=200 and row 3, which equals selectedIndex.
		selectedIndex = position + offset;
		post(new ScrollToIndexTask(this, position));
		refreshItemView(position * itemHeight);
	}

	public int getSelectedIndex() {
		return selectedIndex - offset;
	}

	public String getSelectedItem() {
		// Reads the padded list, so with the padded index it returns the real item's text.
		return items.get(selectedIndex);
	}

	@Override
	public void fling(int velocityY) {
		// Slows flings to a third of their speed, so 3000 px/s becomes 1000.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the finger lifts, the scroll position is recorded and scrollerTask runs checkDelay
		// ms later; this does not happen until the rows have a height.
		if (ev.getAction() == MotionEvent.ACTION_UP && itemHeight > 0) {
			lastScrollY = getScrollY();
			postDelayed(scrollerTask, checkDelay);
		}
		return super.onTouchEvent(ev);
	}
}
