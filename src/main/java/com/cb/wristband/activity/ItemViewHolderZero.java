/*
 * Holds the prebuilt card view for view type 0, together with its creating adapter.
 */
package com.cb.wristband.activity;

import android.view.View;

class ItemViewHolderZero extends android.support.v7.widget.RecyclerView.ViewHolder {
    public ItemViewHolderZero(ItemAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
    }

    View itemView;
    final ItemAdapter adapter;
}
