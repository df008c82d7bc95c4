/*
 * Confirm-exit dialog with a text and two buttons, built in code without a title. Clicks reach the
 * caller either through one OnPayDialogListener, which receives the dialog so it can dismiss it,
 * or through separate View listeners per button; each setter replaces the button's earlier click
 * listener. PayDialogBuilder builds the same dialog and then sets its own texts over the defaults.
 */
package com.prirara.pay.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 退出支付提示: a text and two buttons, exit and cancel.
 */
public class PayDialog extends Dialog {

    public interface OnPayDialogListener {
        void onExit(PayDialog dialog);

        void onCancel(PayDialog dialog);
    }

    private final TextView tipsView;
    private final Button exitButton;
    private final Button cancelButton;

    public PayDialog(Context context) {
        super(context);
        // Must come before setContentView; Android refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        tipsView = new TextView(context);
        tipsView.setText("确定放弃本次支付吗？");
        exitButton = new Button(context);
        exitButton.setText("退出");
        cancelButton = new Button(context);
        cancelButton.setText("继续支付");
        layout.addView(tipsView);
        layout.addView(exitButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    /**
     * Sets both buttons at once; a later setOnExitListener or setOnCancelListener replaces the
     * matching half, since a View keeps a single click listener.
     */
    public void setListener(final OnPayDialogListener listener) {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PayDialog.this is passed so the listener can dismiss the dialog without keeping
                // its own reference.
                listener.onExit(PayDialog.this);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(PayDialog.this);
            }
        });
    }

    public void setOnExitListener(View.OnClickListener listener) {
        exitButton.setOnClickListener(listener);
    }

    /**
     * The cancel button's click (not Dialog's cancel event).
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Collects texts and applies them after construction; it can reach the private views because
     * it is nested in PayDialog.
     */
    public static class PayDialogBuilder {
        private final Context context;
        private String tips;
        private String exitText;
        private String cancelText;

        public PayDialogBuilder(Context context) {
            this.context = context;
        }

        public PayDialogBuilder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public PayDialogBuilder setExitText(String exitText) {
            this.exitText = exitText;
            return this;
        }

        public PayDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public PayDialog build() {
            // The builder sets no listener; callers still call setListener or the per-button
            // setters on the result.
            PayDialog dialog = new PayDialog(context);
            dialog.tipsView.setText(tips);
            dialog.exitButton.setText(exitText);
            dialog.cancelButton.setText(cancelText);
            return dialog;
        }
    }
}
