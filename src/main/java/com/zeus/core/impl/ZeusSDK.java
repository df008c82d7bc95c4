/*
 * A lazily created singleton holding the context, the string settings read through ParamsUtils,
 * install ids and first-launch time in ZeusCache, and the consent and personalization listener
 * lists. init must run before context calls, and ZeusCache must be ready before the id and consent
 * calls.
 */
package com.zeus.core.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.core.impl.base.PersonalizedSwitchListener;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.policy.impl.core.PolicyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The SDK's shared state: the context, the settings of the manifest meta-data, consent and the
 * main-thread scheduler.
 */
public class ZeusSDK {
    private static final String KEY_AGREE_PRIVACY_POLICY = "zeus_agree_privacy_policy";
    private static final String KEY_FIRST_LAUNCHED_TIME = "zeus_first_launched_time";

    private static ZeusSDK sInstance;
    /**
     * Null until init; getApplication and parseAssetsFile then throw NullPointerException.
     */
    private Context mContext;
    private final Set<String> mRemovedPermissions = new HashSet<String>();
    private final List<PrivatePolicyCallback> mPrivatePolicyCallbacks = new ArrayList<PrivatePolicyCallback>();
    private final List<PersonalizedSwitchListener> mPersonalizedSwitchListeners = new ArrayList<PersonalizedSwitchListener>();
    private boolean mRealNameCertification;
    private int mPlayerAge;

    public static synchronized ZeusSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ZeusSDK();
        }
        return sInstance;
    }

    /**
     * Runs first in every Application start, so the lists are filled by that start alone.
     */
    public void init(Context context) {
        mContext = context;
        // The removed-permission set is cleared only in destroy, not here.
        mPrivatePolicyCallbacks.clear();
        mPersonalizedSwitchListeners.clear();
    }

    public void destroy() {
        mPrivatePolicyCallbacks.clear();
        mPersonalizedSwitchListeners.clear();
        mRemovedPermissions.clear();
    }

    public Context getContext() {
        return mContext;
    }

    public Application getApplication() {
        // Relies on the application context being the Application object; if it is not, the cast
        // throws ClassCastException.
        return (Application) mContext.getApplicationContext();
    }

    public void saveFirstLaunchedTime() {
        // Writes only when nothing is stored, so the first time saved is kept on every later
        // start.
        if (TextUtils.isEmpty(ZeusCache.getInstance().getString(KEY_FIRST_LAUNCHED_TIME))) {
            ZeusCache.getInstance().saveString(KEY_FIRST_LAUNCHED_TIME, String.valueOf(DateUtils.getCurrentTimeMillis()));
        }
    }

    /**
     * Consent counts as given when the policy is not enabled.
     */
    public boolean isAgreePrivacyPolicy() {
        // Otherwise the stored flag decides; it reads false when never saved or when ZeusCache is
        // not ready.
        return !PolicyManager.isEnabled() || ZeusCache.getInstance().getBoolean(KEY_AGREE_PRIVACY_POLICY);
    }

    public void addPrivatePolicyCallback(PrivatePolicyCallback callback) {
        mPrivatePolicyCallbacks.add(callback);
    }

    public void addPersonalizedSwitchListener(PersonalizedSwitchListener listener) {
        mPersonalizedSwitchListeners.add(listener);
    }

    /**
     * Keeps the consent and tells every registered callback.
     */
    public void agreePrivacyPolicy() {
        // The flag is saved before the callbacks run, so a callback already sees consent. A second
        // call notifies every callback again.
        ZeusCache.getInstance().saveBoolean(KEY_AGREE_PRIVACY_POLICY, true);
        for (PrivatePolicyCallback callback : new ArrayList<PrivatePolicyCallback>(mPrivatePolicyCallbacks)) {
            callback.onPrivacyPolicyAgree();
        }
    }

    public void setPersonalizedSwitch(boolean open) {
        // Unlike consent, the choice is not stored; only listeners registered at that moment hear
        // it.
        for (PersonalizedSwitchListener listener : new ArrayList<PersonalizedSwitchListener>(mPersonalizedSwitchListeners)) {
            listener.personalizedSwitch(open);
        }
    }

    public boolean isDebugMode() {
        // Each flag below is parsed on every call; only the text true, in any letter case, gives
        // true.
        return Boolean.parseBoolean(ParamsUtils.getString("ZEUS_DEBUG_MODE"));
    }

    public boolean isLandscapeGame() {
        return Boolean.parseBoolean(ParamsUtils.getString("ZEUS_LANDSCAPE_GAME"));
    }

    public String getChannelName() {
        return ParamsUtils.getString("ZEUS_CHANNEL");
    }

    public String getChannelNameTag() {
        return ParamsUtils.getString("ZEUS_CHANNEL_TAG");
    }

    public String getAppKey() {
        return ParamsUtils.getString("ZEUS_APP_KEY");
    }

    public String getNotifyUrl() {
        return ParamsUtils.getString("ZEUS_NOTIFY_URL");
    }

    /**
     * Each id has its own key, so OID, IID and AID are three unrelated UUIDs.
     */
    public String getOID() {
        return getInstallId("zeus_oid");
    }

    public String getIID() {
        return getInstallId("zeus_iid");
    }

    public String getAID() {
        return getInstallId("zeus_aid");
    }

    /**
     * The install's own id stands for the user.
     */
    public String getAppUserId() {
        return getAID();
    }

    /**
     * An id made once for the install and kept in the cache.
     */
    private String getInstallId(String key) {
        // The first call makes and saves a random UUID, and later calls return it. If ZeusCache
        // has no preferences, the read is always empty and the save is dropped, so every call
        // returns a new UUID.
        String id = ZeusCache.getInstance().getString(key);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            ZeusCache.getInstance().saveString(key, id);
        }
        return id;
    }

    /**
     * Returns the text of an asset, or "" when it is missing.
     */
    public String parseAssetsFile(String fileName) {
        // All bytes are gathered before one UTF-8 decode, so a multi-byte character split across
        // two 4096-byte reads stays whole.
        try (InputStream in = mContext.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing file and a read error give the same result, so callers cannot tell either
            // from an empty asset.
            return "";
        }
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        // A new main-looper Handler per call runs the runnable on the main thread after at least
        // delayMillis; post does the same.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Keeps the permissions the SDK must not ask for.
     */
    public void removePermission(String permission) {
        // A set, so the same permission added twice is kept once, until destroy.
        mRemovedPermissions.add(permission);
    }

    public void setRealNameCertification(boolean certified) {
        mRealNameCertification = certified;
    }

    public void setPlayerAge(int age) {
        mPlayerAge = age;
    }
}
