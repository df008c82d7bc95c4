/*
 * Result dialog built in code: showResult stores the paid flag, sets the text and shows the
 * dialog; the OK button dismisses it and passes that stored flag to the listener given by
 * setListener. With no listener the button only closes the dialog.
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
 * 支付结果: paid or not paid, and a button that closes it and hands the result to the listener.
 */
public class ResultDialog extends Dialog {

    public interface ResultListener {
        void onResult(boolean paid);
    }

    private final TextView resultView;
    private ResultListener listener;
    /**
     * Last value given to showResult; false until the first call.
     */
    private boolean paid;

    public ResultDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        resultView = new TextView(context);
        Button okButton = new Button(context);
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before notifying, so a listener that finishes the activity, as
                // ResultDismissListener does, does not leave the dialog showing.
                dismiss();
                if (listener != null) {
                    listener.onResult(paid);
                }
            }
        });
        layout.addView(resultView);
        layout.addView(okButton);
        setContentView(layout);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void showResult(boolean paid) {
        this.paid = paid;
        resultView.setText(paid ? "支付成功" : "未支付");
        show();
    }
}
