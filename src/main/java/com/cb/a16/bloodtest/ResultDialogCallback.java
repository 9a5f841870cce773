/*
 * Dialog callback for EcgResultFragment's help dialog; both confirm and cancel leave everything
 * unchanged.
 */
package com.cb.a16.bloodtest;

import com.cb.health.utils.DialogCallback;

class ResultDialogCallback implements DialogCallback
{
    final EcgResultFragment fragment;

    ResultDialogCallback(EcgResultFragment fragment)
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
