/*
 * Progress bar listener for EcgResultFragment. Clearing sets the fragment's animation counter back
 * to zero and resets the bar; a selection does nothing.
 */
package com.cb.a16.bloodtest;

import com.cb.ecg.view.SelectionListener;

class ProgressListener implements SelectionListener
{
    final EcgResultFragment fragment;

    ProgressListener(EcgResultFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int selectState)
    {

    }

    @Override
    public void onCleared()
    {
        this.fragment.progressCounter = 0;

        this.fragment.progressBar.reset();
    }
}
