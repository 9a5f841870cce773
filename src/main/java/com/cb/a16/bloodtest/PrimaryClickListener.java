/*
 * Click handler that asks the owning BloodAdjustFragment to show its input dialog.
 */
package com.cb.a16.bloodtest;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener
{
    final BloodAdjustFragment owner;

    PrimaryClickListener(BloodAdjustFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.showInputDialog();
    }

}
