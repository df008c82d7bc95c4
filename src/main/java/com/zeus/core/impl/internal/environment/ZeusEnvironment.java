/*
 * A lazily created singleton that holds a Context between init and destroy. getInstance is
 * synchronized, so concurrent first calls still share one instance.
 */
package com.zeus.core.impl.internal.environment;

import android.content.Context;

public class ZeusEnvironment {
    private static ZeusEnvironment sInstance;
    private Context mContext;

    public static synchronized ZeusEnvironment getInstance() {
        if (sInstance == null) {
            sInstance = new ZeusEnvironment();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Only the Context is dropped here; the instance itself stays and can be given a new Context
     * by init.
     */
    public void destroy() {
        mContext = null;
    }
}
