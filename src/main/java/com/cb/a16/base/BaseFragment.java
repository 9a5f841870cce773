/*
 * Base fragment that delays loadData until it is marked visible through setUserVisibleHint and has
 * a root view from createView. lazyLoad is tried both in onActivityCreated and whenever visibility
 * turns true, so loading happens at whichever point comes last. It runs again each time the
 * fragment becomes visible.
 */
package com.cb.a16.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment{

    public Context context;
    protected View rootView;
    protected boolean isVisibleToUser;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    protected abstract void loadData();

    protected abstract View createView() ;

    protected void onInvisible() {

    }

    protected void lazyLoad() {
        // Returns early if either condition is missing; the other call site retries once that
        // condition holds.
        if (!isVisibleToUser || rootView == null) {
            return;
        }
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is built on every onCreateView, so a fragment whose view is recreated loses
        // its old view state.
        rootView = createView();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is read back through getUserVisibleHint after the super call. Turning
        // invisible calls onInvisible, which does nothing unless a subclass overrides it.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            lazyLoad();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }

    }
}
