/*
 * Keeps the activity now resumed in a static field, set on resume and cleared on pause only when
 * it is still that activity. handle() therefore finishes whatever is in front, or does nothing
 * when none is. It works only once registered as lifecycle callbacks on the Application.
 */
package com.garravex.saverstatusvideoimage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Back on the player screen: handle() leaves the activity in front. Appcontroller registers the
 * instance that follows which activity that is.
 */
public final class BackPressHandler implements Application.ActivityLifecycleCallbacks {
    private static Activity resumed;

    public static void handle() {
        if (resumed != null) {
            resumed.finish();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The check stops a late pause of an older activity from clearing a newer one that has
        // already resumed.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
