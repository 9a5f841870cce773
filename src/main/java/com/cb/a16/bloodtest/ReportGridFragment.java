/*
 * Shows the ECG report entries in a grid whose cells ReportItemAdapter builds from the report
 * titles and the activity's shared spectrum data. Tapping a cell opens an alert dialog with that
 * entry's help text.
 */
package com.cb.a16.bloodtest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cb.a16.R;
import com.cb.wristband.activity.ECGReportAllActivity;
import com.cb.health.utils.DialogUtils;
import com.cb.ecg.view.MyGridView;

/**
 * This fragment shows the ECG report grid; clicking an item shows help info
 * in a dialog
 *
 */
public class ReportGridFragment extends Fragment implements AdapterView.OnItemClickListener
{
    /**
     * Help texts in grid order. A cell's position selects its text, so this order must match the
     * report_items titles.
     */
    static public int[]  detailTextIds =
    {
                R.string.report_item1_text, R.string.report_item2_text,
                R.string.report_item3_text, R.string.report_item4_text,
                R.string.report_item5_text, R.string.report_item6_text
    };
    
    String[]    titles = null;
    private MyGridView   gridView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.report_cont_layout, null);
        this.gridView = (MyGridView)rootView.findViewById(R.id.report_cont_gridview);
        
        // Titles are loaded only once per fragment instance and reused whenever the view is
        // recreated.
        if (null == titles)
        {
            titles = this.getResources().getStringArray(R.array.report_items);
        }
        
        // ECGReportAllActivity.hrvSpectrum is read when the view is created, so values set later
        // appear only after the view is rebuilt.
        ReportItemAdapter adapter = new ReportItemAdapter(this, titles,
                
                ECGReportAllActivity.hrvSpectrum);
        
        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener(this);
        
        return rootView;
    }
    
    // define what happens when one of the grid items is clicked - this displays
    // a dialog box with help info
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Reacts only to clicks from the report grid; the dialog callback ignores both buttons.
        if (parent.getId() == R.id.report_cont_gridview)
        {
            DialogUtils.showAlertDialog(this.getActivity(), 0,
                    
                    this.getString(R.string.report_dialog_title), this.getActivity().getResources()
                            
                            .getString(detailTextIds[position]), new ReportDialogCallback(this));
        }
    }
    
}
