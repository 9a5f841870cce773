/*
 * Holds the prebuilt card view for view type 2, together with its adapter.
 */
package com.cb.wristband.activity;

import android.view.View;

class ItemViewHolderTwo extends android.support.v7.widget.RecyclerView.ViewHolder {
    public ItemViewHolderTwo(ItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
    }

    View itemView;
    final ItemAdapter adapter;
}
