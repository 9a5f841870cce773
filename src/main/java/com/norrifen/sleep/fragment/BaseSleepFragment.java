/*
 * Shared lifecycle for the day, week and month sleep screens. onCreate stores the activity as
 * context, and onCreateView builds the subclass view and then fetches the data manager once.
 * onActivityCreated runs after both and calls loadData, so subclasses can rely on their views,
 * their calendar and dataManager being set.
 */
package com.norrifen.sleep.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cb.a16.database.HealthDataManager;

import java.util.Calendar;

public abstract class BaseSleepFragment extends Fragment {
	protected HealthDataManager dataManager;
	protected Context context;
	
	public abstract void loadData();
	public abstract View createView();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = getActivity();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		loadData();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = createView();
		
		if(dataManager == null){
			dataManager = HealthDataManager.getInstance(context);
		}
		
		return view;
	}
	
	/**
	 * Requires the parent fragment to be a SleepHostFragment; any other parent makes the cast
	 * throw.
	 */
	public void notifyParentDate(Calendar calendar, int type){
		((SleepHostFragment)getParentFragment()).updateDate(calendar, type);
	}
	
}
