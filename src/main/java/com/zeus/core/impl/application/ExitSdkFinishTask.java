/*
 * A Runnable that logs, finishes the activity ZeusPlatform reports as current if there is one, and
 * then kills its own process.
 */
package com.zeus.core.impl.application;

import android.app.Activity;
import android.os.Process;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.log.api.LogUtils;

/**
 * Last step of the exit, after ExitSdkTask: finishes the current activity and ends the process.
 */
final class ExitSdkFinishTask implements Runnable {
    private final ExitSdkTask exitSdkTask;

    ExitSdkFinishTask(ExitSdkTask exitSdkTask) {
        this.exitSdkTask = exitSdkTask;
    }

    @Override
    public void run() {
        LogUtils.d(ZeusApplicationDelegate.LOG_TAG, "[exit app finish] ");
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
        // Killing the process right after finish means the activity's later lifecycle callbacks
        // may never run.
        Process.killProcess(Process.myPid());
    }
}
