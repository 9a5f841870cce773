/*
 * Stand-in for the pull-to-refresh widget library (not served by any registry): only the members
 * the app calls. A vertical container: a label row above a SwipeRefreshLayout that holds the
 * refreshable view. A pull (or setRefreshing()) shows the refreshing label and calls the
 * OnRefreshListener; onRefreshComplete() closes it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY }

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
		void setPullLabel(CharSequence pullLabel);
		void setRefreshingLabel(CharSequence refreshingLabel);
	}

	private final SwipeRefreshLayout swipeLayout;
	private final TextView labelView;
	private final T refreshableView;
	private OnRefreshListener<T> listener;
	private Mode mode = Mode.PULL_FROM_START;
	private CharSequence lastUpdatedLabel = "", pullLabel = "", refreshingLabel = "";

	private final ILoadingLayout loadingLayout = new ILoadingLayout() {
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
			showLabel();
		}
		public void setPullLabel(CharSequence label) {
			pullLabel = label;
			showLabel();
		}
		public void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
			showLabel();
		}
	};

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		labelView = new TextView(context);
		labelView.setGravity(android.view.Gravity.CENTER);
		labelView.setVisibility(GONE);
		addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		swipeLayout = new SwipeRefreshLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		swipeLayout.addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				startRefresh();
			}
		});
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		// Here every mode but DISABLED enables the same pull from the top, while the library pulls
		// from the bottom for PULL_FROM_END and from either end for BOTH.
		swipeLayout.setEnabled(mode != Mode.DISABLED);
	}

	public final Mode getMode() {
		return mode;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayout;
	}

	/** Shows the refreshing state and calls the listener, as a pull does. */
	public final void setRefreshing() {
		swipeLayout.setRefreshing(true);
		startRefresh();
	}

	public final boolean isRefreshing() {
		return swipeLayout.isRefreshing();
	}

	public final void onRefreshComplete() {
		swipeLayout.setRefreshing(false);
		showLabel();
	}

	/** The text the label row shows now. */
	public final CharSequence getLabelText() {
		return labelView.getText();
	}

	private void startRefresh() {
		showLabel();
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	private void showLabel() {
		boolean refreshing = swipeLayout.isRefreshing();
		labelView.setText(refreshing ? refreshingLabel : pullLabel + "\n" + lastUpdatedLabel);
		labelView.setVisibility(refreshing ? VISIBLE : GONE);
	}
}
