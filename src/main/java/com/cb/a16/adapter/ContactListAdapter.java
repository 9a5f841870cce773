/*
 * List adapter that turns each DeviceEventBean in the given list into one row of three text views:
 * title, content and numeric code. Positions index straight into the list, which also serves as
 * the item id, and rows are recycled through convertView.
 */
package com.cb.a16.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.a16.bean.DeviceEventBean;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; every element must be a DeviceEventBean, or getView throws ClassCastException.
	 */
	private ArrayList items;

	public ContactListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the item's root element are not
			// applied.
			convertView = View.inflate(context,
					R.layout.contacts_manger_item_layout, null);
		}
		DeviceEventBean contacts = (DeviceEventBean) items.get(position);
		TextView nameTxtView = (TextView) convertView
				.findViewById(R.id.contact_name_txtview);
		TextView phoneTxtView = (TextView) convertView
				.findViewById(R.id.contact_phone_txtview);
		TextView typeTxtView = (TextView) convertView
				.findViewById(R.id.contact_status_txtview);
		String name = contacts.getTitle();
		int type = contacts.getCode();
		String phone = contacts.getContent();
		nameTxtView.setText(name);
		phoneTxtView.setText(phone);
		// Concatenating with "" turns the int into text. Passing the bare int to setText would be
		// read as a string resource id.
		typeTxtView.setText(type + "");
		return convertView;
	}

}
