/*
 * Activity lifecycle listener whose seven callbacks all return immediately; Java requires every
 * abstract method of Application.ActivityLifecycleCallbacks to be implemented, so each appears
 * with an empty body. The application reference is stored at construction but no callback uses it,
 * so registering this listener changes nothing about how activities behave.
 */
package com.cb.a16.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by BaseApplication for the app's activities; it keeps nothing.
 */
class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final BaseApplication application;

    AppLifecycleCallbacks(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
