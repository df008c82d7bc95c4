/*
 * Tears the SDK down when the game exits: ZeusApplicationDelegate.exitApp posts this task to the
 * main thread after 500 ms. run stops or destroys many of the subsystems that onAppCreate starts,
 * one after another. It then passes itself to ExitSdkFinishTask, which runs another 500 ms later.
 */
package com.zeus.core.impl.application;

import com.zeus.analytics.impl.payevent.AnalyticsCoreManager;
import com.zeus.cash.impl.core.CashManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.internal.cleanup.CleanupHelper;
import com.zeus.core.impl.internal.environment.ZeusEnvironment;
import com.zeus.core.impl.internal.launch.LaunchManager;
import com.zeus.core.impl.internal.monitor.MonitorManager;
import com.zeus.core.impl.internal.state.AppStateManager;
import com.zeus.core.impl.service.CoreServiceManager;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.download.impl.core.DownloadManager;
import com.zeus.indulgence.impl.core.IndulgenceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.core.PayManager;

final class ExitSdkTask implements Runnable {
    @Override
    public void run() {
        LogUtils.d(ZeusApplicationDelegate.LOG_TAG, "[exit sdk] ");
        LaunchManager.destroy();
        ZeusEnvironment.getInstance().destroy();
        CleanupHelper.clear();
        MonitorManager.getInstance().stop();
        AppStateManager.getInstance().release();
        // ZeusCache is destroyed here, before the SDK, analytics, storage and pay managers below,
        // so their teardown runs after the cache is gone.
        ZeusCache.getInstance().destroy();
        IndulgenceManager.destroy();
        DownloadManager.destroy();
        CashManager.destroy();
        ZeusSDK.getInstance().destroy();
        AnalyticsCoreManager.getInstance().destroy();
        ZeusStorageManager.getInstance().destroy();
        PayManager.getInstance().destroy();
        CoreServiceManager.destroy();
        NetworkUtils.cancelNetCheckTimer();
        SdkLifecycleHelper.destroy();
        // Debug logging is shut down last, so the destroy calls above can still log through it.
        DebugLogManager.destroy();
        // The finish step is scheduled on the main thread 500 ms after teardown and receives this
        // task as its argument.
        ZeusSDK.getInstance().runOnMainThread(new ExitSdkFinishTask(this), 500);
    }
}
