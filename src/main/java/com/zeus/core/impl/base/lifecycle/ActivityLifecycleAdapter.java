/*
 * A concrete base with empty hooks. Only onCreate receives the activity; other hooks can get it
 * from ActivityLifecycleManager.getActivity.
 */
package com.zeus.core.impl.base.lifecycle;

import android.app.Activity;

/**
 * Activity lifecycle listener with empty bodies; subclasses override what they need.
 */
public class ActivityLifecycleAdapter {

    public void onCreate(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
