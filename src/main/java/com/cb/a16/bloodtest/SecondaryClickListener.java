/*
 * Click handler that asks the owning BloodAdjustFragment to show its prompt dialog.
 */
package com.cb.a16.bloodtest;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener
{
    final BloodAdjustFragment owner;

    SecondaryClickListener(BloodAdjustFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.showPromptDialog();
    }

}
