/*
 * Counts started activities to tie a background service to the visible UI: the first start with no
 * other activity started starts the service and runs StartupManager initialization, and the stop
 * that returns the count to zero stops the service. The lifecycle callbacks onActivityStarted and
 * onActivityStopped feed the counter. setContext must supply an ApplicationState before the first
 * start, since both paths cast it.
 */
package com.allelor.isathub.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.StartupManager;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static ActivityTracker mInstance = new ActivityTracker();
    /**
     * Number of started, not yet stopped activities; e.g. A starts (1, service started), B starts
     * (2), A stops (1), B stops (0, service stopped).
     */
    private int count = 0;
    private Context mContext;
    /**
     * While true, starts and stops are not counted, so a start and its matching stop need to fall
     * on the same side of the flag for the count to get back to zero.
     */
    private boolean transition;

    public static ActivityTracker getTracker() {
        return mInstance;
    }

    public void trackActivityStart(Activity activity) {
        if (!transition) {
            if (count == 0) {
                ((ApplicationState) mContext).ensureServiceStarted();
                StartupManager.getInstance().initialize(mContext);
            }
            count++;
        }
    }

    public void trackActivityStop(Activity activity) {
        if (!transition) {
            count--;
            if (count == 0) {
                ((ApplicationState) mContext).ensureServiceStopped();
            }
        }
    }

    public void setContext(Context ctx) {
        this.mContext = ctx;
    }

    public void dispatch() {
    }

    public void trackEvent(String category, String action, String label, long value) {
    }

    public void trackView(String screenName) {
    }

    public boolean isTransition() {
        return transition;
    }

    public void setTransition(boolean transition) {
        this.transition = transition;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        trackActivityStart(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        trackActivityStop(activity);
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
