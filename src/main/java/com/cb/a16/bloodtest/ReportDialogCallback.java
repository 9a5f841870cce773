/*
 * Dialog callback for ReportGridFragment's help dialog; both confirm and cancel leave everything
 * unchanged.
 */
package com.cb.a16.bloodtest;

import com.cb.health.utils.DialogCallback;

class ReportDialogCallback implements DialogCallback
{
    final ReportGridFragment fragment;
    
    ReportDialogCallback(ReportGridFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onCancel()
    {
    }
    
    @Override
    public void onConfirm()
    {
    }
}
