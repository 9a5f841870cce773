/*
 * Gives a menu row pressed feedback and opens its feature on release. It reads the colors, icon
 * tables and openFeature from the fragment reached through the adapter.
 */
package com.cb.a16.bloodtest;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.a16.bean.CodeLabelBean;

class MenuTouchListener implements View.OnTouchListener
{
    final MenuAdapter adapter;
    private final TextView label;
    private final ImageView icon;
    private final CodeLabelBean item;
    private final int position;
    
    MenuTouchListener(MenuAdapter adapter, TextView pLabel, ImageView pIcon, CodeLabelBean item, 
            
            int position)
    {
        this.adapter = adapter;
        
        this.label = pLabel;
        this.icon = pIcon;
        this.item = item;
        this.position = position;
        
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            this.label.setTextColor(this.adapter.fragment.pressedColor);
            // The icon index comes from the label's place in the original titles, not from the row
            // position. This keeps the right icon showing when earlier entries are hidden.
            this.icon.setImageResource(this.adapter.fragment.pressedIcons[this.adapter.fragment.itemTitles
                    
                    .indexOf(this.item.getLabel())]);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.label.setTextColor(this.adapter.fragment.normalColor);
            this.icon.setImageResource(this.adapter.fragment.normalIcons[this.adapter.fragment.itemTitles
                    
                    .indexOf(this.item.getLabel())]);
            // Only a release opens the feature. A cancelled gesture, such as the list taking over
            // for a scroll, just restores the normal look.
            this.adapter.fragment.openFeature(this.position);
        }
        else if (event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            this.label.setTextColor(this.adapter.fragment.normalColor);
            this.icon.setImageResource(this.adapter.fragment.normalIcons[this.adapter.fragment.itemTitles
                    
                    .indexOf(this.item.getLabel())]);
        }
        
        // Returning true consumes the whole gesture, so the row keeps receiving the later up and
        // cancel events; move events are ignored.
        return true;
    }
}
