package com.cb.a16.bloodtest;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.cb.a16.R;
import com.cb.wristband.activity.ECGReportAllActivity;
import com.cb.health.utils.DialogUtils;
import com.cb.ecg.view.AbCircleProgressBar;
import com.cb.ecg.view.MyGridView;

/**
 * This fragment shows the gridview of ECG evaluation factors, and a progress
 * bar that shows the calculated heart rate
 *
 */
public class EcgResultFragment extends Fragment implements AdapterView.OnItemClickListener
{
    
    /**
     * Dialog texts indexed by grid position, six entries to match labelIds.
     */
    private static final int[]   gridTitleIds = 
    {
                R.string.factors_title1, R.string.factors_title2,
                
                R.string.factors_title3, R.string.factors_title4,
                
                R.string.factors_title5, R.string.factors_title6,
    };
    private MyGridView   gridView;
    
    private TextView heartRateView, titleView, summaryView;
    
    AbCircleProgressBar   progressBar;
    
    // labelIds - the indices for resource strings factor titles
    int[]               labelIds =
    {
                R.string.sdnn, R.string.lf, R.string.hf, R.string.lf_hf,
                
                R.string.vagus, R.string.fatigue
    };
    
    // heartRate is the actual value, maxProgress is the top of the progress bar
    
    private int heartRate, maxProgress = 200;
    /**
     * Value currently shown by the animation. ProgressListener.onCleared resets it to 0.
     */
    int progressCounter = 0;
    
    /**
     * Limits the measurement warning in the copy loop to one toast.
     */
    boolean toastShown = false;
    String ratioText = "", firstRangeText = "", secondRangeText = "",
            
            fourthRangeText = "";
    
    /**
     * Static copy of the last summary built, so it outlives this view.
     */
    public static String reportSummary;

    /**
     * Message what == 1 advances the heart-rate animation by one step.
     */
    private Handler
    
                        progressHandler = new ProgressHandler(this);
    
    /**
     * Bands: below 0.8, 0.8 up to 1.5, 1.5 up to 4, and 4 or more. NaN matches none and leaves
     * ratioText unchanged.
     */
    private void classifyRatio(float ratio)
    {
        // classify the ratio and set an appropriate status string
        if (ratio < 0.8)
        {
            ratioText = this.getString(R.string.rat_range1);
        }
        else if (ratio >= 0.8 && ratio < 1.5)
        {
            ratioText = this.getString(R.string.rat_range2);
        }
        else if (ratio >= 1.5 & ratio < 4)
        {
            ratioText = this.getString(R.string.rat_range3);
        }
        else if (ratio >= 4)
        {
            ratioText = this.getString(R.string.rat_range4);
        }
    }

    /**
     * Bands on indices[0]: ≤25, 26–50, 51–75, >75. Every int falls in exactly one.
     */
    private void classifyFirstValue(int[] indices)
    {
        // get an appropriate status string to prompt the first
        // evaluation index (indices[0] is the corresponding value)
        if (indices[0] <= 25)
        {
            firstRangeText = this.getString(R.string.fir_range1);
        }
        else if (indices[0] <= 50 & indices[0] > 25)
        {
            firstRangeText = this.getString(R.string.fir_range2);
        }
        else if (indices[0] <= 75 & indices[0] > 50)
        {
            firstRangeText = this.getString(R.string.fir_range3);
        }
        else if (indices[0] > 75)
        {
            firstRangeText = this.getString(R.string.fir_range4);
        }
    }
    
    /**
     * Same four bands as the first value, applied to indices[1].
     */
    private void classifySecondValue(int[] indices)
    {
        // get an appropriate status string to prompt the second
        // evaluation index (indices[1] is the corresponding value)
        if (indices[1] <= 25)
        {
            secondRangeText = this.getString(R.string.fif_range1);
        }
        else if (indices[1] <= 50 & indices[1] > 25)
        {
            secondRangeText = this.getString(R.string.fif_range2);
        }
        else if (indices[1] <= 75 & indices[1] > 50)
        {
            secondRangeText = this.getString(R.string.fif_range3);
        }
        else if (indices[1] > 75)
        {
            secondRangeText = this.getString(R.string.fif_range4);
        }
    }
    
    /**
     * Bands of 20 on indices[3]: ≤20, 21–40, 41–60, 61–80, >80.
     */
    private void classifyFourthValue(int[] indices)
    {
        // get an appropriate status string to prompt the fourth
        // evaluation index (indices[3] is the corresponding value)
        if (indices[3] <= 20)
        {
            fourthRangeText = this.getString(R.string.six_range1);
        }
        else if (indices[3] <= 40 & indices[3] > 20)
        {
            fourthRangeText = this.getString(R.string.six_range2);
        }
        else if (indices[3] <= 60 & indices[3] > 40)
        {
            fourthRangeText = this.getString(R.string.six_range3);
        }
        else if (indices[3] <= 80 & indices[3] > 60)
        {
            fourthRangeText = this.getString(R.string.six_range4);
        }
        else if (indices[3] > 80)
        {
            fourthRangeText = this.getString(R.string.six_range5);
        }
    }
    
    /**
     * advanceProgress - advance the displayed heart rate and the progress bar
     * by 10 until the actual heart rate is reached
     */
    public void advanceProgress()
    {
        // Each step adds 10 and reposts itself one second later until the counter passes
        // heartRate. Example: heartRate 72 shows 10, 20 … 70, then the next call shows 72 and
        // posts nothing more.
        progressCounter += 10;
        if (progressCounter > heartRate)
        {
            // max progress reached - change text to fixed value and top up
            // progress
            heartRateView.setText(new StringBuilder(String.valueOf(heartRate))
                    
                    .toString());
            progressBar.setProgress(heartRate);
        }
        else
        {
            // advance the displayed heart rate
            heartRateView.setText(String.valueOf(progressCounter));
            
            progressBar.setProgress(progressCounter);
            progressHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.result_layout, null);
        
        this.gridView = (MyGridView)rootView.findViewById(R.id.factors_gridview);
        this.heartRateView = (TextView)rootView.findViewById(R.id.heartRate_textview);
        this.titleView = (TextView)rootView.findViewById(R.id.result_title_textview);
        
        this.progressBar = (AbCircleProgressBar)rootView.findViewById(R.id

                .workoutTimeProgressBar);
        this.summaryView = 
                (TextView) rootView.findViewById(R.id.ecg_report_summary_tv);
        // Index 5 of hrvSummary is the heart rate; it also becomes indices[5].
        heartRate = ECGReportAllActivity.hrvSummary[5];
        progressBar.set_color_copies(heartRate);
        progressBar.setMax(maxProgress);
        progressBar.setProgress(progressCounter);
        heartRateView.setText(new StringBuilder(String.valueOf(heartRate)).toString());
        
        // listener that resets the counter and the progress bar
        progressBar.setAbOnProgressListener(new ProgressListener(this));
        
        // Copies the six summary values. The first negative one triggers a short toast asking for
        // a new measurement.
        int[] indices = new int[6];

        for (int i = 0; i < 6; i++)
        {
            indices[i] = ECGReportAllActivity.hrvSummary[i];
            if (indices[i] < 0 && toastShown == false)
            {
                Toast.makeText(this.getActivity(),
                        this.getString(R.string.man_measure),
                        Toast.LENGTH_SHORT).show();
                toastShown = true;
            }
        }
    
    // A negative hrvValue adds a long toast, even if the loop already showed one.
    toastShown = false;
        if (ECGReportAllActivity.hrvValue < 0 & toastShown == false)
        {
            Toast.makeText(this.getActivity(),
                    this.getString(R.string.man_measure),
                    Toast.LENGTH_LONG).show();
        }
        
        float hrvValue = ECGReportAllActivity.hrvValue;

        // reset the summary texts
        ratioText = null;
        // Cleared so texts from an earlier view don't carry over. A classifier that matches
        // nothing leaves null, which StringBuilder appends as "null".
        firstRangeText = null;
        secondRangeText = null;
        fourthRangeText = null;
        // get the string that corresponds to the evaluation indices
        classifyRatio(hrvValue);
        classifyFirstValue(indices);
        classifySecondValue(indices);
        classifyFourthValue(indices);

        // Order is the fourth-value band first, then (1) ratio, (2) first value, (3) second value.
        this.summaryView.setText(new StringBuilder(String.valueOf(fourthRangeText)).append("\n(1)").append(ratioText)
              
                .append("\n(2)").append(firstRangeText).append("\n(3)").append(secondRangeText)
                
                .toString()); 
                
        reportSummary = this.summaryView.getText()
                .toString();
        
        // indices become the grid values, and hrvValue is the ratio shown at position 5.
        ResultItemAdapter adapter = new ResultItemAdapter(this, labelIds, indices, hrvValue);
        this.gridView.setAdapter(adapter);
        this.gridView.setOnItemClickListener(this);
        // First step of the heart-rate animation; advanceProgress posts the following ones.
        progressHandler.sendEmptyMessage(1);
        
        return rootView;
    }
    
    /**
     * onItemClick - define what happens when one of the grid items is clicked -
     * this displays a dialog box with help info
     *
     * @param parent AdapterView<?>: the adapter
     * @param view View: the view holding the text
     * @param position int: the index of the clicked item
     * @param id long: the row ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Responds only to clicks from the factors grid.
        if (parent.getId() == R.id.factors_gridview)
        {
            DialogUtils.showAlertDialog(this.getActivity(), 0,
                    this.getString(R.string.result_dialog_title), this.getActivity().getResources()
                            .getString(gridTitleIds[position]), new ResultDialogCallback(this));
        }
    }
    
}
