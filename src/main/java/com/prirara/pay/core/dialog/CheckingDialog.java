/*
 * Untitled progress dialog built in code: a vertical layout with a default ProgressBar above the
 * given message, padded 40 pixels on each side. It has no buttons; QueryResultCallback dismisses
 * it when the order query answers or fails.
 */
package com.prirara.pay.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 查询中: a spinner and the message.
 */
public class CheckingDialog extends Dialog {

    public CheckingDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);
        setContentView(layout);
    }
}
