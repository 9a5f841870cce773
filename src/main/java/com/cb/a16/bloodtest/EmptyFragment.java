/*
 * Shows the fixed coming-soon layout. There is no data to load.
 */
package com.cb.a16.bloodtest;

import android.view.View;

import com.cb.a16.R;
import com.cb.a16.base.LazyBaseFragment;

public class EmptyFragment extends LazyBaseFragment {

	@Override
	public View createView() {
		return View.inflate(context, R.layout.fragment_coming_soon, null);
	} 

	@Override
	public void loadData() {
	}
}
