/*
 * Gives HeartProgressBar the method names the report screen calls. setMax forwards to
 * setMaxProgress and reset sets the progress to 0. set_color_copies and setAbOnProgressListener
 * only store their arguments in the fields.
 */
package com.cb.ecg.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Heart-rate ring of the HRV report: the heart-rate ring (coloured by band) with the report's own
 * member names.
 */
public class AbCircleProgressBar extends HeartProgressBar {

	private int heartRate;
	private SelectionListener listener;

	public AbCircleProgressBar(Context context) {
		super(context);
	}

	public AbCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The heart rate whose band the ring shows. */
	public void set_color_copies(int heartRate) {
		this.heartRate = heartRate;
	}

	public void setMax(int max) {
		setMaxProgress(max);
	}

	public void setAbOnProgressListener(SelectionListener listener) {
		this.listener = listener;
	}

	/** Empties the ring; does not call the listener. */
	public void reset() {
		setProgress(0);
	}
}
