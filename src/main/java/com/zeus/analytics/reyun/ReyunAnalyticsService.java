/*
 * Bridges the SDK's generic analytics callbacks to the Reyun Tracking SDK. init reads the app key
 * from ReyunParamsManager, caches it, registers a lifecycle listener for page durations and then
 * calls onPrivacyPolicyAgree, which starts Tracking only once privacy consent is given. Under
 * delayed init, Tracking starts at that point only if a cached flag shows an earlier run
 * initialized it; otherwise a matching customEvent action starts it. The mInit flag gates every
 * Tracking call, so login, pay, custom and ad events that arrive earlier are logged and dropped.
 * The one exception is the login user id, which is kept and replayed after initialization.
 */
package com.zeus.analytics.reyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.impl.ifc.AnalyticsChannel;
import com.zeus.analytics.impl.ifc.AnalyticsServiceAdapter;
import com.zeus.analytics.impl.ifc.ZeusAnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.AnalyticsParams;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.analytics.reyun.core.params.ReyunParamsManager;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

/**
 * As a PrivatePolicyCallback, onPrivacyPolicyAgree can be reached both from init and through the
 * callback, and its mInit check means repeated calls start Tracking at most once.
 */
public class ReyunAnalyticsService extends AnalyticsServiceAdapter implements PrivatePolicyCallback {

    private final static String REYUN_APP_KEY = "appKey";
    private final static String TAG = ReyunAnalyticsService.class.getName();
    private final static String ZEUS_REYUN_APP_KEY = "zeus_reyun_appKey";
    private final static String ZEUS_REYUN_DEVICE_ID = "zeus_reyun_deviceId";
    private final static String ZEUS_REYUN_INIT = "zeus_reyun_init";
    /**
     * Read in init from the "appKey" param; an empty or null key does not stop init, it is only
     * left out of ZeusCache and is passed to Tracking as it is.
     */
    private String mAppKey;
    /**
     * Becomes true only at the end of initReyunAnalytics' Tracking setup and false again in
     * destroy; every Tracking call below checks it first.
     */
    private boolean mInit = false;
    /**
     * User id from a login_success that arrived before initialization, replayed by
     * initReyunAnalytics through register and login.
     */
    private String mUserId;
    /**
     * Time of the most recent onResume, used by onStop to measure how long the current page was
     * shown.
     */
    private long mTimeMillis;

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.REYUN;
    }

    @Override
    public void init() {
        DebugLogManager.log(getAnalyticsChannel(), LogResult.UNKNOWN, "正在初始化...");
        Context context = ZeusSDK.getInstance().getContext();
        ReyunParamsManager.initAnalyticsParams(context);
        AnalyticsParams analyticsParams = ReyunParamsManager.getAnalyticsParams();
        if (analyticsParams != null) {
            LogUtils.d(TAG, "[reyun analytics service init]");
            // Missing key does not abort: the listener and the consent check below still run.
            mAppKey = analyticsParams.getString(REYUN_APP_KEY);
            if (!TextUtils.isEmpty(mAppKey)) {
                ZeusCache.getInstance().saveString(ZEUS_REYUN_APP_KEY, mAppKey);
            }
            ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
                @Override
                public void onResume() {
                    mTimeMillis = System.currentTimeMillis();
                }

                @Override
                public void onStop() {
                    // Resumed at 10000 ms and stopped at 13500 ms gives 3500 ms, reported under
                    // the current activity's class name; nothing is reported while mInit is false.
                    long duration = System.currentTimeMillis() - mTimeMillis;
                    if (duration > 0 && mInit) {

                        Activity activity = ZeusPlatform.getInstance().getActivity();
                        if (activity != null) {
                            String name = activity.getComponentName().getClassName();
                            LogUtils.d(TAG, "[reyun setPageDuration] " + name + ":" + duration);
                            Tracking.setPageDuration(name, duration);
                        }
                    }
                }
            });
            // Called directly here so that consent given before init still starts Tracking without
            // waiting for the callback.
            onPrivacyPolicyAgree();
        } else {
            LogUtils.w(TAG, "[reyun analytics service init failed] params is null.");
            DebugLogManager.log(getAnalyticsChannel(), LogResult.ERROR, "热云参数为空");
        }
    }

    @Override
    public void onPrivacyPolicyAgree() {
        if (!mInit && ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            boolean supportDelayInit = ZeusAnalyticsManager.isSupportDelayInit();
            if (supportDelayInit) {
                // ZEUS_REYUN_INIT is saved as true by initReyunAnalytics, so on the first
                // delayed-init run only activation info is uploaded and Tracking waits for a start
                // action in customEvent; later runs start it at once.
                boolean hasInitialized = ZeusCache.getInstance().getBoolean(ZEUS_REYUN_INIT);
                if (hasInitialized) {
                    initReyunAnalytics(mAppKey);
                } else {
                    ZeusAnalyticsManager.uploadInitDelayActivateInfo("", mAppKey);
                }
            } else {
                initReyunAnalytics(mAppKey);
            }
        }
    }

    /**
     * Must run after mAppKey is set; it configures debug mode and InitParameters before
     * initWithKeyAndChannelId, then marks the service initialized, persists the init flag and
     * replays any pending user id.
     */
    private void initReyunAnalytics(String appKey) {
        Application application = ZeusSDK.getInstance().getApplication();
        LogUtils.i(TAG, "[reyun analytics sdk init] appKey=" + appKey);
        Tracking.setDebugMode(ZeusSDK.getInstance().isDebugMode());
        InitParameters initParameter = new InitParameters();
        initParameter.appKey = appKey;
        initParameter.channelId = ZeusSDK.getInstance().getChannelNameTag();
        String oid = ZeusSDK.getInstance().getOID();
        if (!TextUtils.isEmpty(oid)) {
            // The oaid field is filled only when the SDK has a non-empty OID, otherwise
            // InitParameters keeps its default.
            initParameter.oaid = oid;
        }
        Tracking.initWithKeyAndChannelId(application, initParameter);
        saveDeviceId();
        // Set only after Tracking is initialized, so event methods never call Tracking before
        // initWithKeyAndChannelId.
        mInit = true;
        DebugLogManager.log(getAnalyticsChannel(), LogResult.OK, "初始化完成");
        ZeusCache.getInstance().saveBoolean(ZEUS_REYUN_INIT, true);
        ZeusAnalyticsManager.uploadInitDelayStartInitInfo("", mAppKey);
        // The reyun_init custom event is posted 1000 ms later rather than sent inline.
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ZeusAnalytics.getInstance().customEvent("reyun_init");
            }
        }, 1000);
        // mUserId is not cleared after the replay, so it still holds the earlier user id.
        if (!TextUtils.isEmpty(mUserId)) {
            register(mUserId);
            login(mUserId);
        }
    }

    /**
     * The device id is read 5 seconds after init; an empty value or the literal "unknown" is not
     * written, so an earlier cached id is kept.
     */
    private void saveDeviceId() {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String deviceId = Tracking.getDeviceId();
                LogUtils.d(TAG, "[reyun deviceId] " + deviceId);
                if (!TextUtils.isEmpty(deviceId) && !deviceId.equals("unknown")) {
                    ZeusCache.getInstance().saveString(ZEUS_REYUN_DEVICE_ID, deviceId);
                }
            }
        }, 5 * 1000);
    }

    @Override
    public void loginEvent(LoginEvent loginEvent) {
        if (loginEvent != null) {
            if ("login_success".equals(loginEvent.getEvent())) {
                LogUtils.d(TAG, "[reyun loginEvent] " + loginEvent);
                String userId = loginEvent.getUserId();
                LogUtils.d(TAG, "[reyun analytics loginEvent] userId=" + userId);
                if (!mInit) {
                    mUserId = userId;
                    LogUtils.e(TAG, "[reyun analytics setLoginSuccessBusiness]  reyun not init");
                } else {
                    register(userId);
                    login(userId);
                }
            }
        }
    }

    private void register(String userId) {
        // The ZeusCache flag lets only the first user id be registered with Tracking; later logins
        // only reach setLoginSuccessBusiness.
        boolean registered = ZeusCache.getInstance().getBoolean("reyun_setRegisterWithAccountID");
        if (!registered) {
            LogUtils.d(TAG, "[reyun analytics setRegisterWithAccountID] ");
            Tracking.setRegisterWithAccountID(userId);
            ZeusCache.getInstance().saveBoolean("reyun_setRegisterWithAccountID", true);
        }

    }

    private void login(String userId) {
        LogUtils.d(TAG, "[reyun analytics setLoginSuccessBusiness] ");
        Tracking.setLoginSuccessBusiness(userId);
    }

    @Override
    public void payEvent(PayEvent payEvent) {
        if (payEvent != null) {
            // For this one package name, pay events priced at 600 or less are dropped before the
            // event type is even checked.
            if ("com.example.demo.game".equalsIgnoreCase(ZeusSDK.getInstance().getContext().getPackageName()) && payEvent.getPrice() <= 600) {
                return;
            }
            // channel_call_pay is sent as setPaymentStart and channel_pay_success as setPayment;
            // any other pay event is ignored.
            if ("channel_call_pay".equals(payEvent.getPayEvent())) {
                LogUtils.d(TAG, "[reyun payEvent] " + payEvent);
                String orderId = payEvent.getZeusOrderId();
                String payPlat = payEvent.getPayPlatform();
                String currency = "CNY";
                // The price is divided by 100 and sent with the fixed currency CNY, so a price of
                // 1299 is sent as 12.99.
                float money = payEvent.getPrice() / 100.f;
                LogUtils.d(TAG, "[zeus reyun analytics onPurchase] orderId=" + orderId + ",payPlat=" + payPlat + ",currency=" + currency + ",money=" + money);
                if (!mInit) {
                    LogUtils.e(TAG, "[reyun analytics setPaymentStart]  reyun not init");
                } else {
                    Tracking.setPaymentStart(orderId, payPlat, currency, money);
                }
            } else if ("channel_pay_success".equals(payEvent.getPayEvent())) {
                LogUtils.d(TAG, "[reyun payEvent] " + payEvent);
                String orderId = payEvent.getZeusOrderId();
                String payPlat = payEvent.getPayPlatform();
                String currency = "CNY";
                float money = payEvent.getPrice() / 100.f;
                LogUtils.d(TAG, "[zeus reyun analytics onStartPay] orderId=" + orderId + ",payPlat=" + payPlat + ",currency=" + currency + ",money=" + money);
                if (!mInit) {
                    LogUtils.e(TAG, "[reyun analytics setPayment]  reyun not init");
                } else {
                    LogUtils.d(TAG, "[reyun analytics setPayment] ");
                    Tracking.setPayment(orderId, payPlat, currency, money);
                }
            }
        }
    }

    @Override
    public void customEvent(String action) {
        LogUtils.d(TAG, "[reyun customEvent] " + action);
        //自定义延迟初始化
        if (!mInit && ZeusSDK.getInstance().isAgreePrivacyPolicy() && ZeusAnalyticsManager.isDelayInitStartInit(action)) {
            initReyunAnalytics(mAppKey);
        }
        if (!mInit) {
            LogUtils.e(TAG, "[reyun analytics setEvent]  reyun not init");
        } else {
            LogUtils.d(TAG, "[reyun setEvent] " + action);
            Tracking.setEvent(action);
        }
    }

    @Override
    public void adEvent(AdEvent adEvent) {
        if (adEvent != null) {
            // Platform falls back from ad source platform to ad platform to "unknown"; the table
            // id falls back from extra position id to position id to "unknown", e.g. an empty
            // extra id and position id "p1" gives "p1".
            String platform = adEvent.getAdSourcePlat();
            if (TextUtils.isEmpty(platform)) {
                platform = adEvent.getAdPlat();
            }
            if (TextUtils.isEmpty(platform)) {
                platform = "unknown";
            }

            String tableId = adEvent.getAdExtraPosId();
            if (TextUtils.isEmpty(tableId)) {
                tableId = adEvent.getAdPosId();
            }
            if (TextUtils.isEmpty(tableId)) {
                tableId = "unknown";
            }

            if ("show_ad".equals(adEvent.getAdEvent())) {
                LogUtils.d(TAG, "[reyun adEvent] " + adEvent);
                if (!mInit) {
                    LogUtils.e(TAG, "[reyun analytics setAdShow]  reyun not init");
                } else {
                    LogUtils.d(TAG, "[reyun setAdShow] ");
                    // Shows are always reported with the fixed third argument "1".
                    Tracking.setAdShow(platform, tableId, "1");
                }

            } else if ("click_ad".equals(adEvent.getAdEvent())) {
                LogUtils.d(TAG, "[reyun adEvent] " + adEvent);
                if (!mInit) {
                    LogUtils.e(TAG, "[reyun analytics setAdClick]  reyun not init");
                } else {
                    LogUtils.d(TAG, "[reyun setAdClick] ");
                    Tracking.setAdClick(platform, tableId);
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Only an initialized service calls exitSdk, and clearing mInit first makes later events
        // log and skip Tracking.
        if (mInit) {
            mInit = false;
            Tracking.exitSdk();
        }
    }
}
