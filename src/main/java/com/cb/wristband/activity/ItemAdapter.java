package com.cb.wristband.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Feeds MainActivity's cards to a RecyclerView. cardOrder supplies both the item count and each
 * position's view type, and each view type maps to a prebuilt view in cardViews instead of an
 * inflated one.
 */
class ItemAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    ItemAdapter(MainActivity activity) {
        items = new ArrayList();
        this.activity = activity;
    }

    public int getItemCount() {
        return activity.cardOrder.length;
    }

    /**
     * The view type is the card id at that position. For example, cardOrder {2, 0} gives type 2 at
     * position 0.
     */
    public int getItemViewType(int position) {
        Log.d("devuser", (new StringBuilder("getItemViewType position = ")).append(position).toString());
        return activity.cardOrder[position];
    }

    /**
     * Only logs. The card views are built beforehand, so nothing is bound per position.
     */
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewholder, int position) {
        Log.d("devuser", (new StringBuilder("arg1 = ")).append(position).toString());
        switch (position) {
        }
    }

    /**
     * viewType indexes cardViews directly. For example, type 2 wraps cardViews.get(2) in
     * ItemViewHolderTwo. Any type outside 0 to 3 falls through to default and returns null.
     */
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        android.support.v7.widget.RecyclerView.ViewHolder viewholder;
        Log.d("devuser", (new StringBuilder("onCreateViewHolder arg1 = ")).append(viewType).toString());
        viewholder = null;
        switch (viewType) {
        default:
            break;

        case 0: // '\0'
            viewholder = new ItemViewHolderZero(this, (View)activity.cardViews.get(viewType));
            break;

        case 1: // '\001'
            viewholder = new ItemViewHolderOne(this, (View)activity.cardViews.get(viewType));
            break;

        case 2: // '\002'
            viewholder = new ItemViewHolderTwo(this, (View)activity.cardViews.get(viewType));
            break;

        case 3: // '\003'
            viewholder = new ItemViewHolderThree(this, (View)activity.cardViews.get(viewType));
            break;
        }
        return viewholder;
    }

    private ArrayList items;
    final MainActivity activity;
}
