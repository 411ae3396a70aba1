/*
 * A small stand-in written for this project for the Foreground library (com.sjl.foreground),
 * which no package registry serves. It holds only what this app uses, with behaviour of its own.
 */
package com.sjl.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the app is in the foreground: it counts the app's started activities. The app
 * is in the foreground while one of its activities is started (visible), so the moment between
 * one activity pausing and the next resuming still counts as foreground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground sInstance;

    private int mStarted;

    /**
     * Registers the counter on the application; later calls return the same instance.
     */
    public static synchronized Foreground init(Application application) {
        if (sInstance == null) {
            sInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /**
     * The instance made by init.
     *
     * @throws IllegalStateException when init has not been called
     */
    public static synchronized Foreground get() {
        if (sInstance == null) {
            throw new IllegalStateException("Foreground is not initialised; call Foreground.init(application) first");
        }
        return sInstance;
    }

    public boolean isForeground() {
        return mStarted > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted = Math.max(0, mStarted - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
