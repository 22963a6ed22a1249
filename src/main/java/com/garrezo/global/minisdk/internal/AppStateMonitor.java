/*
 * One shared instance is both the lifecycle callback that MiniSdk registers and the Observable
 * that other code subscribes to; only the start and stop callbacks do any work.
 */
package com.garrezo.global.minisdk.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Observable;

/**
 * Counts the application's started activities and notifies observers with 1 when the app comes to
 * the foreground and 0 when it goes to the background.
 */
public class AppStateMonitor extends Observable implements Application.ActivityLifecycleCallbacks {

    public static AppStateMonitor instance;

    /**
     * Android starts the next activity before it stops the previous one, so moving between screens
     * never brings this count to 0 in between.
     */
    public int startedActivities = 0;

    public static synchronized AppStateMonitor getInstance() {
        if (instance == null) {
            instance = new AppStateMonitor();
        }
        return instance;
    }

    public void notifyState(int state) {
        // Observable ignores notifyObservers unless setChanged has been called first.
        setChanged();
        notifyObservers(state);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedActivities == 1) {
            notifyState(1);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The greater-than-zero check stops a stop with no matching start from pushing the count
        // below zero.
        if (startedActivities > 0 && --startedActivities == 0) {
            notifyState(0);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
