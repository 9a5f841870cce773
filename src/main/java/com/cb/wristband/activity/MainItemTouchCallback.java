/*
 * Drag-to-reorder support for the main card list. Each move swaps two entries of the activity's
 * cardOrder array and notifies the card adapter, and the start of a drag gives a short vibration.
 * Swiping is disabled.
 */
package com.cb.wristband.activity;

import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

class MainItemTouchCallback extends ItemTouchHelper.Callback
{
	final MainActivity activity;
	
	MainItemTouchCallback(MainActivity activity)
	{
		super();
		this.activity = activity;
	}

	public int getMovementFlags(RecyclerView recyclerview, RecyclerView.ViewHolder viewholder)
	{
		// Drag flags 3 are UP | DOWN, so cards move only vertically; swipe flags 0 turn swiping
		// off.
		return makeMovementFlags(3, 0);
	}

	public boolean onMove(RecyclerView recyclerview, RecyclerView.ViewHolder viewholder, RecyclerView.ViewHolder viewholder1)
	{
		int first = viewholder.getAdapterPosition();
		int second = viewholder1.getAdapterPosition();
		// Each move swaps one neighbour pair, so cardOrder stays in step with the adapter
		// positions as a card passes each neighbour.
		byte temp = activity.cardOrder[first];
		activity.cardOrder[first] = activity.cardOrder[second];
		activity.cardOrder[second] = temp;
		activity.cardAdapter.notifyItemMoved(first, second);
		return true;
	}

	public void onSelectedChanged(RecyclerView.ViewHolder viewholder, int state)
	{
		super.onSelectedChanged(viewholder, state);
		// 2 is ItemTouchHelper.ACTION_STATE_DRAG; the phone vibrates for 70 ms when a drag begins.
		if (state == 2)
		{
			((Vibrator)activity.getSystemService("vibrator")).vibrate(70L);
		}
	}

	public void onSwiped(RecyclerView.ViewHolder viewholder, int i)
	{
	}
}
