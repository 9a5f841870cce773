/*
 * Routes a chosen dialog item to the owning fragment by index. Index 0 opens the full report, 1
 * the health report and 2 the playback; the last two use the record given at construction. Any
 * other index, including the negative button constants, does nothing.
 */
package com.cb.a16.bloodtest;

import android.content.DialogInterface;

import com.cb.a16.bean.DeviceEventBean;

class RecordDialogListener implements DialogInterface.OnClickListener {
	final EcgReportListFragment owner;
	private final DeviceEventBean record;

	RecordDialogListener(EcgReportListFragment ecgreportlistfragment,
			DeviceEventBean deviceeventbean) {
		owner = ecgreportlistfragment;
		record = deviceeventbean;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		if (i == 0)
			owner.openReportAll();
		else if (i == 1)
			owner.openHealthReport(record);
		else if (i == 2)
			owner.openPlayback(record);
	}
}
