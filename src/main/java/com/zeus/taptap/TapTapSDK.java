/*
 * Connects the host SDK's login, real-name certification, rating, update and payment calls to the
 * TapTap login, anti-addiction and MagicSDK payment libraries. initSDK reads the configured ids
 * and waits for privacy consent before setting up the libraries, either when the next Activity is
 * created or through onPrivacyPolicyAgree. login() hands off to toLogin, and the result arrives
 * through the registered login callback, which calls onLogin to report the user and updateRealName
 * to report the age bracket. Shared fields carry the pending listeners and the logged-in openid
 * between these callbacks, and a single PayCallback holds the order of the latest pay() call.
 */
package com.zeus.taptap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prirara.pay.api.MagicPayCallback;
import com.prirara.pay.api.MagicSDK;
import com.tapsdk.antiaddiction.AntiAddictionKit;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.utils.TapGameUtil;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.ChannelLoginAnalytics;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTapSDK {
    private static final String TAG = TapTapSDK.class.getName();
    /**
     * Used as the channel name in login results and as the platform key in every payment analytics
     * event.
     */
    private static final String PAY_PLATFORM = "taptap";

    /**
     * Filled by parseSDKParams. An empty mAppId turns off rating and update, and mClientId feeds
     * both the login and anti-addiction setup.
     */
    private String mAppId;
    private String mClientId;
    private String mClientToken;

    private static TapTapSDK sInstance;
    /**
     * Cleared after the first successful onLogin, so each listener hears success once. A null
     * passed to login() keeps the previous listener.
     */
    private OnChannelLoginListener mLoginListener;
    /**
     * Kept across calls: updateRealName reports to it from both the login and anti-addiction
     * callbacks, and the 9002 retry reuses it.
     */
    private OnChannelRealNameCertificationListener mNameCertificationListener;
    private PayCallback mPayCallback;
    private String mOpenid;
    private boolean mInit = false;
    /**
     * mLogin is set on the first onLogin and never reset here. mLogining is cleared only by
     * onLogin or when toLogin finds no Activity, so after a cancel or error it stays set while the
     * retry runs.
     */
    private boolean mLogin;
    private boolean mLogining;

    /**
     * Creates the shared instance lazily and checks again inside the lock, so a thread that waited
     * does not replace an instance that another thread just built.
     */
    public static TapTapSDK getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null)
                    sInstance = new TapTapSDK();
            }
        }
        return sInstance;
    }

    /**
     * 初始化方法
     *
     * @param context 上下文
     */
    public void initSDK(Context context) {
        LogUtils.i(TAG, "[TapTap plugin init] v4.0.7");
        ZeusSDK.getInstance().removePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ZeusSDK.getInstance().removePermission(Manifest.permission.READ_PHONE_STATE);

        // This is the only place the shared PayCallback is created, so calling pay() before
        // initSDK would use a null callback.
        mPayCallback = new PayCallback();
        parseSDKParams();

        // Library setup waits for privacy consent. Every Activity creation tries it again once
        // consent is given, and mInit turns repeat calls into no-ops.
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onCreate(Activity activity) {
                if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
                    initTapTapSDK(activity);
                }
            }
        });
    }

    /**
     * Handles consent given after the Activity already exists by using the current platform
     * Activity. The mInit guard prevents a second setup if onCreate also fires.
     */
    public void onPrivacyPolicyAgree() {
        initTapTapSDK(ZeusPlatform.getInstance().getActivity());
    }

    /**
     * 解析SDK的配置参数
     */
    private void parseSDKParams() {
        mAppId = ParamsUtils.getString("TapTap_AppId");
        mClientId = ParamsUtils.getString("TapTap_ClientId");
        mClientToken = ParamsUtils.getString("TapTap_ClientToken");
    }

    private void initTapTapSDK(Activity activity) {
        // mInit is set only after the login callback is registered, so the anti-addiction setup
        // below also runs only on the first successful entry.
        if (!mInit) {
            TapLoginHelper.init(activity, mClientId);
            TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
                @Override
                public void onLoginSuccess(AccessToken token) {
                    LogUtils.d(TAG, "[TapTap login onLoginSuccess] ");
                    //事件埋点
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.setUserId("");
                    loginEvent.setEvent("channel_login_return_success");
                    ChannelLoginAnalytics.loginAnalytics(loginEvent);

                    // onLogin answers the login listener with the new profile first.
                    // updateRealName then reports the age bracket, or reports failure while the
                    // kit returns a negative limit.
                    onLogin();
                    updateRealName();
                }

                @Override
                public void onLoginCancel() {
                    LogUtils.d(TAG, "[TapTap login onLoginCancel] ");
                    //事件埋点
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.setUserId("");
                    loginEvent.setEvent("channel_login_return_cancel");
                    loginEvent.setDetail("onLoginCancel");
                    ChannelLoginAnalytics.loginAnalytics(loginEvent);

                    // A cancel does not end the login. After 500 ms on the main thread the user is
                    // prompted and toLogin starts again with mLogining still set, and this repeats
                    // until a login succeeds.
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("进入游戏前请先登录TapTap账号噢~");
                            toLogin();
                        }
                    }, 500);
                }

                @Override
                public void onLoginError(AccountGlobalError error) {
                    LogUtils.e(TAG, "[TapTap login onLoginError] " + error.toJsonString());
                    //事件埋点
                    LoginEvent loginEvent = new LoginEvent();
                    loginEvent.setUserId("");
                    loginEvent.setEvent("channel_login_return_failed");
                    loginEvent.setDetail(error.toJsonString());
                    ChannelLoginAnalytics.loginAnalytics(loginEvent);

                    // Errors follow the same 500 ms retry as a cancel. The error JSON goes only to
                    // the log and to analytics, never to the login listener.
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("进入游戏前请先登录TapTap账号噢~");
                            toLogin();
                        }
                    }, 500);
                }
            });
            mInit = true;
            DebugLogManager.log(LogType.PAY_PLAT, LogResult.OK, getPayPlatform() + "初始化成功");

            AntiAddictionUIKit.init(activity, new Config.Builder()
                    .withClientId(mClientId)
                    .showSwitchAccount(false)//是否显示切换账户按钮
                    .build(), new AntiAddictionUICallback() {
                @Override
                public void onCallback(int code, Map<String, Object> params) {
                    LogUtils.d(TAG, "[TapTap AntiAddictionUICallback] code=" + code);
                    /*
                        |500|游戏可见可玩开始（登录成功）
                        |9002|游戏内实名认证实时检测不通过，游戏可见不可玩
                     */
                    if (code == 500) {
                        updateRealName();
                        AntiAddictionUIKit.enterGame();
                    } else if (code == 9002) {
                        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast("根据国家相关规定，玩家进入游戏需要实名认证！");
                                realNameCertification(mNameCertificationListener);
                            }
                        }, 500);
                    } else {
                        updateRealName();
                    }
                }
            });
        }
    }

    /**
     * TapTap登录
     */
    public void login(OnChannelLoginListener listener) {
        if (listener != null) {
            mLoginListener = listener;
        }
        // A second call while a login is pending only swaps in the new listener, so the pending
        // login answers the latest caller.
        if (mLogining) {
            LogUtils.w(TAG, "[logining...] ");
            return;
        }
        mLogining = true;

        toLogin();
    }

    private void toLogin() {
        final AccessToken token = TapLoginHelper.getCurrentAccessToken();
        final Profile profile = TapLoginHelper.getCurrentProfile();
        // If a cached token and profile both exist, the TapTap UI is skipped and the result is
        // delivered at once. If no Activity is current, no login is started and a later login()
        // may start it again.
        if (token == null || profile == null) {
            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (activity != null) {
                //事件埋点
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.setUserId("");
                loginEvent.setEvent("channel_login_start");
                ChannelLoginAnalytics.loginAnalytics(loginEvent);

                TapLoginHelper.startTapLogin(activity, "public_profile");
            } else {
                mLogining = false;
            }
        } else {
            onLogin();
        }
    }

    /**
     * Reads the name and openid from the current profile. Its two callers reach it only after a
     * login success or after finding a cached token and profile.
     */
    private void onLogin() {
        mLogin = true;
        mLogining = false;
        final Profile profile = TapLoginHelper.getCurrentProfile();
        final String nickName = profile.getName();
        mOpenid = profile.getOpenid();
        final AccessToken token = TapLoginHelper.getCurrentAccessToken();
        LogUtils.d(TAG, "[TapTap onLogin] ");
        if (mLoginListener != null) {
            // The token fields are passed to the host as a JSON string in the channel extra info.
            final String loginResult = encodeLoginResult(token);
            ChannelUserInfo userInfo = new ChannelUserInfo();
            userInfo.setChannelName(getPayPlatform());
            userInfo.setChannelUserId(mOpenid);
            userInfo.setChannelUserName(nickName);
            userInfo.setChannelExtraInfo(loginResult);
            mLoginListener.onLoginSuccess(userInfo);
            mLoginListener = null;
        }
    }

    /**
     * 封装loginResult
     */
    private String encodeLoginResult(final AccessToken accessToken) {
        final JSONObject loginResultObject = new JSONObject();
        try {
            loginResultObject.put("kid", accessToken.kid);
            loginResultObject.put("access_token", accessToken.access_token);
            loginResultObject.put("token_type", accessToken.token_type);
            loginResultObject.put("mac_key", accessToken.mac_key);
            loginResultObject.put("mac_algorithm", accessToken.mac_algorithm);
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
        }
        return loginResultObject.toString();
    }

    /**
     * 去评分
     */
    public void gameComment() {
        LogUtils.d(TAG, "[gameComment] " + mAppId);
        // Does nothing when no TapTap_AppId was configured.
        if (!TextUtils.isEmpty(mAppId)) {
            TapGameUtil.openReviewInTapTap(ZeusPlatform.getInstance().getActivity(), mAppId);
        }
    }

    /**
     * 去更新
     */
    public void gameUpdate() {
        LogUtils.d(TAG, "[gameUpdate] " + mAppId);
        // Uses the same empty-app-id guard as gameComment.
        if (!TextUtils.isEmpty(mAppId)) {
            TapGameUtil.updateGameAndFailToWebInTapTap(ZeusPlatform.getInstance().getActivity(), mAppId);
        }
    }

    /**
     * 实名认证
     */
    public void realNameCertification(OnChannelRealNameCertificationListener listener) {
        // The listener is stored before startup so that the anti-addiction callback and
        // updateRealName can answer it. A logged-in user is identified by openid with true, and
        // before login the host's AID is passed with false.
        mNameCertificationListener = listener;
        if (mLogin) {
            AntiAddictionUIKit.startup(ZeusPlatform.getInstance().getActivity(), mOpenid, true);
        } else {
            AntiAddictionUIKit.startup(ZeusPlatform.getInstance().getActivity(), ZeusSDK.getInstance().getAID(), false);
        }
    }

    private void updateRealName() {
        int currentUserAgeLimit = AntiAddictionKit.currentUserAgeLimit();
        LogUtils.d(TAG, "[TapTap currentUserAgeLimit] " + currentUserAgeLimit);
        // A negative limit reports failure. For any non-negative limit, certification is marked
        // true and the limit is mapped to an age: 0 gives 7, 8 gives 15, 16 gives 16, and any
        // other value, such as 18, keeps the default of 18.
        if (currentUserAgeLimit >= 0) {
            ZeusSDK.getInstance().setRealNameCertification(true);
            // 0 - 7岁 8 - 15岁 16 - 17岁
            int age = 18;
            switch (currentUserAgeLimit) {
                case 0: {
                    age = 7;
                    break;
                }
                case 8: {
                    age = 15;
                    break;
                }
                case 16: {
                    age = 16;
                    break;
                }
            }
            ZeusSDK.getInstance().setPlayerAge(age);
            if (mNameCertificationListener != null) {
                mNameCertificationListener.onCertificationSuccess(age);
            }
        } else {
            if (mNameCertificationListener != null) {
                mNameCertificationListener.onCertificationFailed();
            }
        }
    }

    /**
     * 支付
     *
     * @param payInfo  支付参数
     * @param listener 响应接口
     */
    public void pay(PayInfo payInfo, OnChannelPayListener listener) {
        LogUtils.d(TAG, "[pay] " + payInfo);
        // Copies the host order into the payment library's model. The zeus order id becomes
        // orderId and the developer's order id becomes devOrderId, while the app key, channel and
        // notify URL come from the host SDK.
        com.prirara.pay.api.model.PayInfo magicPayInfo = new com.prirara.pay.api.model.PayInfo();
        magicPayInfo.appKey = ZeusSDK.getInstance().getAppKey();
        magicPayInfo.channel = ZeusSDK.getInstance().getChannelName();
        magicPayInfo.orderId = payInfo.getZeusOrderId();
        magicPayInfo.devOrderId = payInfo.getPayParams().getOrderId();
        magicPayInfo.productId = payInfo.getPayParams().getProductId();
        magicPayInfo.productName = payInfo.getPayParams().getProductName();
        magicPayInfo.productDesc = payInfo.getPayParams().getProductDesc();
        magicPayInfo.price = payInfo.getPayParams().getPrice();
        magicPayInfo.extra = payInfo.getPayParams().getDeveloperPayload();
        magicPayInfo.notifyUrl = ZeusSDK.getInstance().getNotifyUrl();
        // The shared callback is loaded before MagicSDK.pay, so any result reports against this
        // order. A second pay() made before the first one finishes replaces it.
        mPayCallback.setPayParams(payInfo, listener);
        MagicSDK.pay(ZeusPlatform.getInstance().getActivity(), magicPayInfo, mPayCallback);
    }

    /**
     * 获取支付平台
     */
    public String getPayPlatform() {
        return PAY_PLATFORM;
    }

    public void onAuthSuccess() {
    }

    /**
     * As a static nested class, it holds no reference to the SDK instance. It keeps only the order
     * and listener from the latest pay().
     */
    private static class PayCallback implements MagicPayCallback {

        private PayInfo mPayInfo;
        private OnChannelPayListener mOnPayListener;

        void setPayParams(PayInfo payInfo, OnChannelPayListener listener) {
            mPayInfo = payInfo;
            mOnPayListener = listener;
        }

        @Override
        public void onSuccess(com.prirara.pay.api.model.PayInfo payInfo) {
            LogUtils.d(TAG, "[pay onSuccess] " + payInfo);
            if (mOnPayListener != null) {
                ChannelPayResult payResult = new ChannelPayResult();
                // The result is built from the stored PayInfo. The model that the payment library
                // returns is only logged.
                payResult.setOrderId(mPayInfo.getPayParams().getOrderId());
                payResult.setZeusOrderId(mPayInfo.getZeusOrderId());
                payResult.setProductId(mPayInfo.getPayParams().getProductId());
                payResult.setProductName(mPayInfo.getPayParams().getProductName());
                payResult.setDeveloperPayload(mPayInfo.getPayParams().getDeveloperPayload());
                mOnPayListener.onPaySuccess(payResult);
            }

            // Analytics are sent whether or not a listener was set.
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM,
                    "channel_return_success", mPayInfo, null);
        }

        @Override
        public void onCancel(com.prirara.pay.api.model.PayInfo payInfo) {
            LogUtils.d(TAG, "[pay onCancel] " + payInfo);
            if (mOnPayListener != null) {
                mOnPayListener.onPayCancel();
            }
            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM,
                    "channel_pay_cancel", mPayInfo, null);
        }

        @Override
        public void onFailed(com.prirara.pay.api.model.PayInfo payInfo, int errorCode, String errorMsg) {
            LogUtils.e(TAG, "[pay onFailed] " + payInfo);
            // The code and message are wrapped as JSON; for example, errorCode 3 with "closed"
            // gives {"code":3,"msg":"closed"}. If building the JSON fails, the message stays null.
            String errorMessage = null;
            try {
                JSONObject errorObject = new JSONObject();
                errorObject.put("code", errorCode);
                errorObject.put("msg", errorMsg);
                errorMessage = errorObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mOnPayListener != null) {
                // The listener always receives the fixed code 12003, and the library's own code is
                // kept only inside the JSON message.
                mOnPayListener.onPayFailed(12003, errorMessage);
            }

            ChannelPayAnalytics.payAnalytics(PAY_PLATFORM,
                    "channel_pay_failed", mPayInfo, errorMessage);
        }
    }

    /**
     * Static final and initialized when the class loads, so it exists before getInstance can lock
     * on it even though it is declared last.
     */
    private static final Object LOCK = new Object();
}
