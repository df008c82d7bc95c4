/*
 * A lazily created singleton that registers itself for activity callbacks in init and tracks the
 * latest created or resumed activity. It forwards create, resume, pause, stop and destroy to
 * listeners in the order they were added; started and save-state events are ignored.
 */
package com.zeus.core.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every activity's lifecycle to the SDK's listeners and keeps the current activity.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityLifecycleManager sInstance;
    /**
     * A listener added twice hears each event twice; only init and destroy remove listeners, by
     * clearing the list.
     */
    private final List<ActivityLifecycleAdapter> mListeners = new ArrayList<ActivityLifecycleAdapter>();
    private Activity mActivity;

    public static synchronized ActivityLifecycleManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityLifecycleManager();
        }
        return sInstance;
    }

    public void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        mListeners.add(listener);
    }

    /**
     * The activity created or resumed last; null when none is alive.
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Starts listening to the application's activities, with no listeners and no activity yet.
     */
    public void init(Application application) {
        // Clearing first drops listeners from an earlier start in the same process, so listeners
        // must be added after init.
        mListeners.clear();
        mActivity = null;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Stops listening; the current activity is kept for the exit that follows.
     */
    public void destroy(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        mListeners.clear();
    }

    private List<ActivityLifecycleAdapter> listeners() {
        // Each event loops over a copy, so a listener that adds another during an event does not
        // cause a ConcurrentModificationException. The new listener hears only later events.
        return new ArrayList<ActivityLifecycleAdapter>(mListeners);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        for (ActivityLifecycleAdapter listener : listeners()) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume also sets the activity, so returning to an older activity makes it current again.
        mActivity = activity;
        for (ActivityLifecycleAdapter listener : listeners()) {
            listener.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleAdapter listener : listeners()) {
            listener.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleAdapter listener : listeners()) {
            listener.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying a background activity keeps the current one. If the current one is destroyed
        // before another resumes, getActivity gives null.
        if (mActivity == activity) {
            mActivity = null;
        }
        for (ActivityLifecycleAdapter listener : listeners()) {
            listener.onDestroy();
        }
    }
}
