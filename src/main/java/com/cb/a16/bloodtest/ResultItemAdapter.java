/*
 * Builds the ECG result grid, where each cell shows a factor label from labelIds and a red value
 * from values. Cell 4 instead shows a fatigue level text and cell 5 shows the ratio. Values and
 * ratio come from EcgResultFragment in the same order as its labels.
 */
package com.cb.a16.bloodtest;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cb.a16.R;

import java.text.DecimalFormat;

class ResultItemAdapter extends BaseAdapter
{
    final EcgResultFragment fragment;
    private int[] labelIds, values;
    private float ratio;

    public ResultItemAdapter(EcgResultFragment fragment, int[] labelIds,
            int[] values, float ratio)
    {
        super();

        this.fragment = fragment;
        this.labelIds = labelIds;
        this.values = values;
        this.ratio = ratio;
    }

    @Override
    public int getCount()
    {
        return this.labelIds.length;
    }

    @Override
    public Object getItem(int position)
    {
        return this.labelIds[position];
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

        TextView labelView = (TextView) convertView
                .findViewById(R.id.report_item_tv),
                valueView = (TextView) convertView
                        .findViewById(R.id.report_item_value_tv);
        
        

        valueView.setTextColor(Color.RED);
        // 0 is View.VISIBLE, so the value view is made visible on every bind.
        valueView.setVisibility(0);
        
        labelView.setText(this.fragment.getString(labelIds[position]));
        // Cell 4 maps a level code to text: codes 1 to 5 each select a fatigue string. Any other
        // code, including a negative one, shows the same text as 1.
        if (position == 4) 
      {
			switch (values[position]) 
			{
	 		case 1:
				valueView.setText(this.fragment.getString(R.string.where_fatigue));

				break;
			case 2:
				valueView.setText(this.fragment.getString(R.string.low_fatigue));
				break;
			case 3:
				valueView.setText(this.fragment.getString(R.string.moderate_fatigue));
				break;
			case 4:
				valueView.setText(this.fragment.getString(R.string.high_fatigue));
				break;
			case 5:
				valueView.setText(this.fragment.getString(R.string.very_high_fatigue));
				break;
			default:
				valueView.setText(this.fragment.getString(R.string.where_fatigue));
				break;
			}
		}
				
			else if (position != 5) 
			{
			  // Other cells show the raw integer in parentheses, for example 42 as (42).
			  valueView.setText("("+ values[position] + ")");
			}

	     else
			 {
			  // Position 5 shows the ratio with exactly two decimals, for example 1.5 as (1.50).
			  DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
			  String p=decimalFormat.format(ratio);//format 返回的是字符串
			  valueView.setText("("+ p + ")");
		    }

		return convertView;
	}
}
