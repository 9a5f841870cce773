/*
 * Click listener that closes its BPTestDescsActivity by calling finish on it whenever the attached
 * view is clicked.
 */
package com.cb.wristband.activity;

import android.view.View;

class BpTestDescsFinishClickListener implements android.view.View.OnClickListener
{
    final BPTestDescsActivity activity;

    BpTestDescsFinishClickListener(BPTestDescsActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
