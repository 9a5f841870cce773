/*
 * Turns each CodeLabelBean of the shared menu list into a row showing its icon and label. It also
 * attaches a MenuTouchListener that handles press feedback and opening the feature.
 */
package com.cb.a16.bloodtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.bean.CodeLabelBean;

import java.util.List;

class MenuAdapter extends ArrayAdapter
{
    final MainFragment fragment;
    int layoutResId;
    /**
     * This is the same list the superclass holds, so removals and insertions made through the
     * adapter show up here as well.
     */
    List items;
    
    public MenuAdapter(MainFragment fragment, Context context, int resource, List objects)
    {
        super(context, resource, objects);
        this.fragment = fragment;
        this.layoutResId = resource;
        this.items = objects;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (null == convertView)
        {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.show_menu_item, parent,
                
                false);
        }
        
        CodeLabelBean item = (CodeLabelBean)this.items.get(position);
        // 获取菜单项的图标控件并设置图片资源
        ImageView iconView = (ImageView)convertView.findViewById(R.id.menu_item_iv);
        // 获取菜单项标签控件并设置标签
        TextView labelView = (TextView)convertView.findViewById(R.id.menu_item_tv);
        iconView.setImageResource(item.getCode());
        labelView.setText(item.getLabel());
        
        // A new listener is bound on every call because recycled rows move between items. It
        // carries the current position, which openFeature maps back to the original entry.
        convertView.setOnTouchListener(new MenuTouchListener(this, labelView, iconView, item,
                
                position));
        
        return convertView;
    }
    
}
