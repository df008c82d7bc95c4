/*
 * Reports whether the package com.tencent.mm is installed: the package manager either returns its
 * info (true) or throws NameNotFoundException (false).
 */
package com.prirara.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 微信安装检查
 */
public class WechatInstallChecker {

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
