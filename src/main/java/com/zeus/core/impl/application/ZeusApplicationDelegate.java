/*
 * Relays Application lifecycle callbacks into the SDK through static methods that share the
 * application, its context, a list of IZeusApplication proxies and an exit listener.
 * attachBaseContext loads a native library, installs MultiDex, loads the configs and builds the
 * proxy list from manifest meta-data. onAppCreate then initializes the SDK subsystems in a fixed
 * order and forwards onCreate to each proxy. The dispatch methods forward memory, configuration
 * and terminate callbacks to the proxies in list order. exitApp marks the user offline, notifies
 * the listener and schedules ExitSdkTask.
 */
package com.zeus.core.impl.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.zeus.account.impl.core.AccountManager;
import com.zeus.analytics.impl.payevent.AnalyticsCoreManager;
import com.zeus.analytics.impl.payevent.startup.AnalyticsStarter;
import com.zeus.cash.impl.core.CashManager;
import com.zeus.core.api.base.IZeusApplication;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.feature.FeatureManager;
import com.zeus.core.impl.internal.boot.BootTaskManager;
import com.zeus.core.impl.internal.config.AppConfig;
import com.zeus.core.impl.internal.config.extra.ExtraConfig;
import com.zeus.core.impl.internal.config.local.LocalConfig;
import com.zeus.core.impl.internal.consent.service.core.ConsentServiceInitializer;
import com.zeus.core.impl.internal.environment.ZeusEnvironment;
import com.zeus.core.impl.internal.launch.LaunchHelper;
import com.zeus.core.impl.internal.launch.LaunchManager;
import com.zeus.core.impl.internal.monitor.MonitorManager;
import com.zeus.core.impl.internal.optional.OptionalServiceInitializer;
import com.zeus.core.impl.internal.state.AppStateManager;
import com.zeus.core.impl.service.CoreServiceManager;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.download.impl.core.DownloadManager;
import com.zeus.indulgence.impl.core.IndulgenceManager;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.core.PayManager;
import com.zeus.policy.impl.core.PolicyManager;
import com.zeus.realname.impl.core.OnlineState;
import com.zeus.realname.impl.core.RealNameManager;
import com.zeus.user.impl.core.UserManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ZeusApplicationDelegate {

    static final String LOG_TAG = ZeusApplicationDelegate.class.getName();
    /**
     * Filled by attachBaseContext: proxies named in ZEUS_APPLICATION_PROXY_NAME come first, then
     * the ZEUS_GAME_APPLICATION proxy, so the game proxy receives every callback last.
     */
    private static List<IZeusApplication> applicationProxies = new ArrayList<IZeusApplication>();
    private static Application application;
    private static Context context;
    private static OnGameExitListener exitListener;

    /**
     * Returns null for an empty name or when the class cannot be found or instantiated through a
     * public no-arg constructor; a class that is not an IZeusApplication makes the cast throw
     * ClassCastException out of this method.
     */
    private static IZeusApplication createProxy(String className) {
        IZeusApplication zeusApplication = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                zeusApplication = (IZeusApplication) Class.forName(className).newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return zeusApplication;
    }

    public static void dispatchTrimMemory(int level) {
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyTrimMemory(level);
        }
    }

    /**
     * Relies on attachBaseContext having run first, since AppConfig and the proxy list are
     * prepared there; the proxies get onProxyCreate only after every SDK subsystem has been set
     * up.
     */
    public static void onAppCreate(Application application) {
        LogUtils.d(LOG_TAG, "[Application onCreate] ");
        ZeusApplicationDelegate.application = application;
        ZeusApplicationDelegate.context = application.getApplicationContext();
        disableHiddenApiWarning();
        // ZeusSDK is initialized first because later steps receive the same application context
        // through it.
        ZeusSDK.getInstance().init(ZeusApplicationDelegate.context);
        LaunchManager.init();
        MonitorManager.getInstance().start();
        CoreServiceManager.init(ZeusApplicationDelegate.context);
        AppStateManager.getInstance().init(application);
        ZeusCache.getInstance().init(application);
        // Consent and optional services are initialized only when PolicyManager reports that the
        // policy feature is enabled.
        if (PolicyManager.isEnabled()) {
            ConsentServiceInitializer.init(ZeusApplicationDelegate.context);
            OptionalServiceInitializer.init(context);
        }
        ZeusEnvironment.getInstance().init(ZeusApplicationDelegate.context);
        ZeusStorageManager.getInstance().init(ZeusApplicationDelegate.context);
        SdkLifecycleHelper.init(application);
        FeatureManager.init();
        IndulgenceManager.init();
        AccountManager.init();
        DownloadManager.init(application, AppConfig.getDownloadConfig());
        CashManager.init(application);
        AnalyticsCoreManager.getInstance().init(application);
        LaunchHelper.init(application.getApplicationContext());
        ZeusSDK.getInstance().saveFirstLaunchedTime();
        PayManager.getInstance().init(ZeusApplicationDelegate.context);
        PolicyManager.init();
        RealNameManager.init();
        BootTaskManager.start();
        ExtraConfig.load(ZeusApplicationDelegate.context);
        // Analytics is told the app was created only after BootTaskManager has started and
        // ExtraConfig has loaded.
        AnalyticsCoreManager.getInstance().onAppCreated();
        AnalyticsStarter.start();
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyCreate(application);
        }
        DebugLogManager.log(LogType.ZEUS_APPLICATION, LogResult.OK, "onCreate");
        // The process name is looked up only after privacy consent; otherwise an empty string is
        // logged.
        LogUtils.d(LOG_TAG, "[Application process] " + (ZeusSDK.getInstance().isAgreePrivacyPolicy() ? AppUtils.getProcessName(ZeusApplicationDelegate.context) : ""));
    }

    public static void attachBaseContext(Application application, Context context) {
        // The native library "ares" and MultiDex are loaded before any config is read or any proxy
        // class is loaded by name.
        System.loadLibrary("ares");
        MultiDex.install(application);
        ZeusApplicationDelegate.application = application;
        ZeusApplicationDelegate.context = application.getApplicationContext();
        LogUtils.i(LOG_TAG, "[attachBaseContext] ");
        AppConfig.init(ZeusApplicationDelegate.application);
        ExtraConfig.init(ZeusApplicationDelegate.application);
        LocalConfig.init(ZeusApplicationDelegate.application);
        // Clearing first means a second attachBaseContext call rebuilds the list instead of adding
        // duplicate proxies.
        applicationProxies.clear();
        addApplicationProxies();
        addGameApplicationProxy();
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyAttachBaseContext(application, context);
        }
    }

    public static void dispatchConfigurationChanged(Configuration configuration) {
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyConfigurationChanged(configuration);
        }
    }

    public static void setExitListener(OnGameExitListener listener) {
        exitListener = listener;
    }

    /**
     * The exit listener is called synchronously, before ExitSdkTask is scheduled 500 ms later on
     * the main thread.
     */
    public static void exitApp() {
        LogUtils.d(LOG_TAG, "[exit app] ");
        RealNameManager.setOnlineState(OnlineState.OFFLINE);
        UserManager.getInstance().updateState(0);
        if (exitListener != null) {
            exitListener.onGameExit();
        }
        ZeusSDK.getInstance().runOnMainThread(new ExitSdkTask(), 500);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return context;
    }

    public static void dispatchLowMemory() {
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyLowMemory();
        }
    }

    public static void dispatchTerminate() {
        for (IZeusApplication proxy : applicationProxies) {
            proxy.onProxyTerminate();
        }
    }

    /**
     * At most one game proxy is added, and only when the meta-data key exists and its class can be
     * created.
     */
    private static void addGameApplicationProxy() {
        Bundle metaData = AppConfig.getMetaData();
        if (metaData != null) {
            if (metaData.containsKey("ZEUS_GAME_APPLICATION")) {
                String className = metaData.getString("ZEUS_GAME_APPLICATION");
                IZeusApplication proxy = createProxy(className);
                if (proxy != null) {
                    LogUtils.d(LOG_TAG, "[add a new application proxy] " + className);
                    applicationProxies.add(proxy);
                }
            }
        }
    }

    private static void addApplicationProxies() {
        Bundle metaData = AppConfig.getMetaData();
        if (metaData != null) {
            if (metaData.containsKey("ZEUS_APPLICATION_PROXY_NAME")) {
                String classNames = metaData.getString("ZEUS_APPLICATION_PROXY_NAME");
                if (classNames != null && !TextUtils.isEmpty(classNames)) {
                    // Names are split on commas without trimming: "a,,b" skips the empty entry,
                    // while "a, b" passes " b" to Class.forName, which fails, so that proxy is not
                    // added.
                    for (String className : classNames.split(",")) {
                        if (!TextUtils.isEmpty(className)) {
                            // The name is logged before createProxy, so a class that fails to load
                            // is still logged as added.
                            LogUtils.d(LOG_TAG, "[add a new application proxy] " + className);
                            IZeusApplication proxy = createProxy(className);
                            if (proxy != null) {
                                applicationProxies.add(proxy);
                            }
                        }
                    }
                }
            }
        }
    }

    // Marks the hidden API warning as already shown on the current ActivityThread; any failure is ignored.
    private static void disableHiddenApiWarning() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = cls.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object activityThreadObj = currentActivityThreadMethod.invoke(null);
            Field mHiddenApiWarningShownField = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShownField.setAccessible(true);
            mHiddenApiWarningShownField.setBoolean(activityThreadObj, true);
        } catch (Exception e) {
        } catch (Throwable th) {
        }
    }
}
