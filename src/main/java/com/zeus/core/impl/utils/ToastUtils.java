/*
 * Shows a toast from any thread, using the Context held by ZeusSDK.
 */
package com.zeus.core.impl.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;

public class ToastUtils {

    /**
     * Shows a short toast on the main thread.
     */
    public static void showToast(final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZeusSDK.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast appears at once. From any other thread it is posted to the
        // main looper, because a toast has to be created on a thread that has a Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
