/*
 * Builds one padded text cell per report title. A title turns red when the heart rate in
 * ECGReportAllActivity.hrvSummary[5] is out of range for that cell.
 */
package com.cb.a16.bloodtest;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.wristband.activity.ECGReportAllActivity;

class ReportItemAdapter extends BaseAdapter
{
    final ReportGridFragment fragment;
    String[] titles;
    int[]    detailTextIds;
    int      padding;

    public ReportItemAdapter(ReportGridFragment fragment, String[] titles,
            int[] detailTextIds)
    {

        super();

        this.fragment = fragment;
        this.titles = titles;
        this.detailTextIds = detailTextIds;

        // getDimension returns pixels as a float; the cast truncates it, and the same value is
        // used on all four sides.
        this.padding = (int) this.fragment.getResources()
                .getDimension(R.dimen.item_padding);
    }

    @Override
    public int getCount()
    {
        return this.titles.length;
    }

    @Override
    public Object getItem(int position)
    {
        return this.titles[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (null == convertView)
        {
            convertView = View.inflate(this.fragment.getActivity(),
                    R.layout.report_item, null);
        }

        TextView titleView = (TextView) convertView
                .findViewById(R.id.report_item_tv);

        titleView.setPadding(this.padding, this.padding, this.padding,
                this.padding);

        titleView.setText(this.titles[position]);

        // Cell 1 turns red above 100 and cell 2 below 57. For example, a rate of 110 marks cell 1,
        // 50 marks cell 2, and 80 marks neither.
        if (ECGReportAllActivity.hrvSummary[5] > 100 && position == 1)
        {
            titleView.setTextColor(Color.RED);
        }
        if (ECGReportAllActivity.hrvSummary[5] < 57 && position == 2)
        {
            titleView.setTextColor(Color.RED);
        }
        return convertView;
    }

}
