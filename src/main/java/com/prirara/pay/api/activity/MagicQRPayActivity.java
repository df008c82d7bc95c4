/*
 * Shows a QR code for a parcelled PayParams and waits for QrPayManager to confirm the payment.
 * parseIntent encodes the QR content into a bitmap and reports a failure code to QrPayManager if
 * an extra is unusable. initViews then builds three dialogs, fills in the product, price and
 * method text, and registers a listener for the order id. queryResult shows the checking dialog,
 * locks the finish button and back key, and asks QrPayManager for the order's result.
 */
package com.prirara.pay.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.pay.core.channel.PayParams;
import com.prirara.pay.core.channel.qr.QrPayManager;
import com.prirara.pay.core.qrcode.QrCodeEncoder;
import com.prirara.pay.core.dialog.CheckingDialog;
import com.prirara.pay.core.dialog.PayDialog;
import com.prirara.pay.core.dialog.ResultDialog;

/**
 * 扫码支付等待界面
 */

public class MagicQRPayActivity extends Activity {

    PayDialog tipsDialog;
    CheckingDialog checkingDialog;
    ResultDialog resultDialog;

    PayParams payParams;
    /**
     * Cleared by queryResult so the back key stops opening the tips dialog once a result query has
     * begun. Nothing shown here sets it back.
     */
    boolean backAllowed = true;
    private Bitmap qrBitmap;

    Button finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!parseIntent(getIntent())) {
            return;
        }

        setContentView(getResources().getIdentifier("magic_pay_qr_activity_layout", "layout", getPackageName()));
        initViews();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Each failure reports RESULT_FAILED with its own code: -100 for a missing PayParams (passed
     * on as null), -101 for empty QR content, -102 when encoding yields no bitmap. A null intent
     * passes with payParams left null.
     */
    private boolean parseIntent(Intent intent) {
        if (intent != null) {
            payParams = intent.getParcelableExtra("extra_qr_pay_params");
            if (payParams == null) {
                QrPayManager.reportResult(this, payParams, QrPayManager.RESULT_FAILED, -100);
                return false;
            }
            String qrContent = intent.getStringExtra("extra_qr_pay_content");
            if (TextUtils.isEmpty(qrContent)) {
                QrPayManager.reportResult(this, payParams, QrPayManager.RESULT_FAILED, -101);
                return false;
            }
            // The UTF-8 text is encoded as a 720 by 720 pixel bitmap, black on white.
            qrBitmap = QrCodeEncoder.encode(qrContent, 720, 720, "UTF-8", "L", "1", Color.BLACK, Color.WHITE);
            if (qrBitmap == null) {
                QrPayManager.reportResult(this, payParams, QrPayManager.RESULT_FAILED, -102);
                return false;
            }
        }
        return true;
    }

    private void initViews() {
        checkingDialog = new CheckingDialog(this, getResources().getString(getResources().getIdentifier("magic_pay_qr_result_check", "string", getPackageName())));
        // Both dialogs are non-cancelable, so the back key cannot close them while a check or
        // result is showing.
        checkingDialog.setCancelable(false);

        resultDialog = new ResultDialog(this);
        resultDialog.setCancelable(false);
        resultDialog.setListener(new ResultDismissListener(this));

        tipsDialog = new PayDialog.PayDialogBuilder(this)
                .setTips(getResources().getString(getResources().getIdentifier("magic_pay_qr_tips", "string", getPackageName())))
                .setExitText(getResources().getString(getResources().getIdentifier("magic_pay_qr_exit", "string", getPackageName())))
                .setCancelText(getResources().getString(getResources().getIdentifier("magic_pay_qr_cancel", "string", getPackageName())))
                .build();
        tipsDialog.setOnExitListener(new ExitClickListener(this));
        tipsDialog.setOnCancelListener(new CancelClickListener(this));

        View backView = findViewById(getResources().getIdentifier("magic_pay_qr_back", "id", getPackageName()));
        backView.setOnClickListener(new QrBackClickListener(this));

        ((TextView) findViewById(getResources().getIdentifier("magic_pay_qr_product_name", "id", getPackageName()))).setText(payParams.productName);
        TextView priceView = (TextView) findViewById(getResources().getIdentifier("magic_pay_qr_product_price", "id", getPackageName()));
        // Divided by 100 as a float, as on the payment screen: 250 shows "2.5".
        String price = String.valueOf(payParams.price / 100f);
        priceView.setText(price);

        TextView descView = (TextView) findViewById(getResources().getIdentifier("magic_pay_qr_desc", "id", getPackageName()));
        // Any other platform keeps the description text from the layout.
        if ("WECHAT_NATIVE".equals(payParams.platform)) {
            descView.setText(getResources().getIdentifier("magic_pay_qr_wechat_desc", "string", getPackageName()));
        } else if ("111".equals(payParams.platform)) {
            descView.setText(getResources().getIdentifier("magic_pay_qr_alipay_desc", "string", getPackageName()));
        }

        ImageView qrView = (ImageView) findViewById(getResources().getIdentifier("magic_pay_qr_code", "id", getPackageName()));
        qrView.setImageBitmap(qrBitmap);

        // The listener is keyed by orderId, and onDestroy calls QrPayManager.clear when this
        // screen goes away.
        QrPayManager.register(payParams.orderId, new QrResultListener());

        finishButton = (Button) findViewById(getResources().getIdentifier("magic_pay_qr_finish", "id", getPackageName()));
        finishButton.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog.cancel();
        }
        if (checkingDialog != null) {
            checkingDialog.dismiss();
            checkingDialog.cancel();
        }
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog.cancel();
        }
        QrPayManager.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed without calling super. While backAllowed, the tips dialog is
            // dismissed and shown again, so it is displayed whether or not it was already open.
            if (backAllowed && tipsDialog != null) {
                tipsDialog.dismiss();
                tipsDialog.show();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    final void queryResult() {
        // Shown only if it is not already showing, so repeated queries leave a single checking
        // dialog on screen.
        if (checkingDialog != null && !checkingDialog.isShowing()) {
            checkingDialog.show();
        }
        finishButton.setClickable(false);
        backAllowed = false;
        QrPayManager.query(payParams.orderId, new QueryResultCallback(this));
    }

    class QrResultListener implements QrPayManager.QrPayListener {

        @Override
        public void onFailed(int code, String msg) {
            // 失败时不做处理
        }

        @Override
        public void onSuccess(String orderId) {
            // A confirmed order is reported as RESULT_SUCCESS with code 0, together with the
            // PayParams this screen was opened with.
            QrPayManager.reportResult(MagicQRPayActivity.this, payParams, QrPayManager.RESULT_SUCCESS, 0);
        }
    }
}
