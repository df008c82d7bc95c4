/*
 * Lets the user pick one of up to four payment methods for a parcelled PayParams and starts the
 * payment through PayLauncher. onCreate checks the intent extras, inflates the layout and builds
 * the views. initViews shows one item per offered platform, preselects one, and may start paying
 * at once. startPay writes the chosen platform into payParams and stores it in PayPreferences as
 * the next default. The idle flag decides whether the back key opens the exit dialog, and
 * lifecycle callbacks are passed on to PayLifecycleHelper and QrPayManager.
 */
package com.prirara.pay.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.pay.core.channel.PayCallback;
import com.prirara.pay.core.channel.PayLauncher;
import com.prirara.pay.core.channel.PayParams;
import com.prirara.pay.core.channel.helper.PayLifecycleHelper;
import com.prirara.pay.core.channel.qr.QrPayManager;
import com.prirara.pay.core.dialog.PayDialog;
import com.prirara.pay.util.PayLogger;
import com.prirara.pay.util.PayPreferences;
import com.prirara.pay.util.WechatInstallChecker;

import java.util.ArrayList;

/**
 * 支付界面
 */
public class MagicPayActivity extends Activity {

    static final String logTag = MagicPayActivity.class.getName();

    PayDialog dialog;

    private ImageView wechatRadio, alipayRadio;
    private ImageView wechatQrRadio, alipayQrRadio;

    Button payButton;

    private ArrayList<String> platforms;

    /**
     * Holds "WECHAT", "ALIPAY", "WECHAT_NATIVE" or "111". It stays null when a single offered
     * platform matches none of these, and startPay then takes its unknown-platform branch.
     */
    String selectedPlatform;

    private PayParams payParams;
    /**
     * Cleared by startPay and set again by onActivityResult, or when WeChat turns out to be
     * missing; onKeyDown shows the exit dialog only while it is true.
     */
    boolean idle = true;

    /**
     * Reads both extras into fields. A missing PayParams reports -10102 and an empty or missing
     * platform list reports -10101, then the screen finishes and false is returned. A null intent
     * passes, with both fields left null.
     */
    private boolean validateIntent(Intent intent) {
        if (intent != null) {
            payParams = intent.getParcelableExtra("extra_pay_params");
            platforms = intent.getStringArrayListExtra("extra_pay_platform");
            if (payParams == null) {
                PayLauncher.showError(getApplicationContext(), -10102, "[pay params is null] ");
                finish();
                return false;
            }
            if (platforms == null || platforms.size() == 0) {
                PayLauncher.showError(getApplicationContext(), -10101, "[pay platform list is empty] ");
                finish();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips setContentView and initViews, so an activity that is already
        // finishing builds no views or dialog.
        if (!validateIntent(getIntent())) {
            return;
        }
        // Layouts, ids, strings and drawables are looked up by name at run time with
        // getIdentifier, which yields 0 when the name is absent from the app's resources.
        setContentView(getResources().getIdentifier("magic_pay_activity_layout", "layout", getPackageName()));
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initViews() {
        dialog = new PayDialog(this);
        dialog.setListener(new PayDialogListener(this));

        View backView = findViewById(getResources().getIdentifier("magic_pay_back", "id", getPackageName()));
        backView.setOnClickListener(new BackClickListener(this));
        ((TextView) findViewById(getResources().getIdentifier("magic_pay_product_name", "id", getPackageName()))).setText(payParams.productName);
        TextView priceView = (TextView) findViewById(getResources().getIdentifier("magic_pay_product_price", "id", getPackageName()));
        // The price is divided by 100 as a float, so 1999 shows "19.99" and 100 shows "1.0". The
        // same text goes into the pay button label.
        String price = String.valueOf(payParams.price / 100f);
        priceView.setText(price);

        View wechatItem = findViewById(getResources().getIdentifier("magic_pay_item_wechat", "id", getPackageName()));
        // All four items start hidden, and only those for platforms in the list are made visible
        // below.
        wechatItem.setVisibility(View.GONE);
        wechatItem.setOnClickListener(new WechatClickListener(this));
        wechatRadio = (ImageView) findViewById(getResources().getIdentifier("magic_pay_radio_wechat", "id", getPackageName()));
        View alipayItem = findViewById(getResources().getIdentifier("magic_pay_item_alipay", "id", getPackageName()));
        alipayItem.setVisibility(View.GONE);
        alipayItem.setOnClickListener(new AlipayClickListener(this));
        alipayRadio = (ImageView) findViewById(getResources().getIdentifier("magic_pay_radio_alipay", "id", getPackageName()));
        View wechatQrItem = findViewById(getResources().getIdentifier("magic_pay_item_wechat_qr", "id", getPackageName()));
        wechatQrItem.setVisibility(View.GONE);
        wechatQrItem.setOnClickListener(new WechatQrClickListener(this));
        wechatQrRadio = (ImageView) findViewById(getResources().getIdentifier("magic_pay_radio_wechat_qr", "id", getPackageName()));
        View alipayQrItem = findViewById(getResources().getIdentifier("magic_pay_item_alipay_qr", "id", getPackageName()));
        alipayQrItem.setVisibility(View.GONE);
        alipayQrItem.setOnClickListener(new AlipayQrClickListener(this));
        alipayQrRadio = (ImageView) findViewById(getResources().getIdentifier("magic_pay_radio_alipay_qr", "id", getPackageName()));
        payButton = (Button) findViewById(getResources().getIdentifier("magic_pay_now", "id", getPackageName()));

        payButton.setText(String.format("支付 %1$s 元", price));
        payButton.setOnClickListener(new PayClickListener(this));

        // With one platform, only its item is shown and it is selected without reading any stored
        // default.
        if (platforms.size() == 1) {
            String platform = platforms.get(0);
            if ("WECHAT".equals(platform)) {
                wechatItem.setVisibility(View.VISIBLE);
                alipayItem.setVisibility(View.GONE);
                wechatQrItem.setVisibility(View.GONE);
                alipayQrItem.setVisibility(View.GONE);
                selectedPlatform = "WECHAT";
                updateRadios();
            } else if ("ALIPAY".equals(platform)) {
                wechatItem.setVisibility(View.GONE);
                alipayItem.setVisibility(View.VISIBLE);
                wechatQrItem.setVisibility(View.GONE);
                alipayQrItem.setVisibility(View.GONE);
                selectedPlatform = "ALIPAY";
                updateRadios();
            } else if ("WECHAT_NATIVE".equals(platform)) {
                wechatItem.setVisibility(View.GONE);
                alipayItem.setVisibility(View.GONE);
                wechatQrItem.setVisibility(View.VISIBLE);
                alipayQrItem.setVisibility(View.GONE);
                selectedPlatform = "WECHAT_NATIVE";
                updateRadios();
            } else if ("111".equals(platform)) {
                wechatItem.setVisibility(View.GONE);
                alipayItem.setVisibility(View.GONE);
                wechatQrItem.setVisibility(View.GONE);
                alipayQrItem.setVisibility(View.VISIBLE);
                selectedPlatform = "111";
                updateRadios();
            }
        } else {
            for (String platform : platforms) {
                if ("WECHAT".equals(platform)) {
                    wechatItem.setVisibility(View.VISIBLE);
                } else if ("ALIPAY".equals(platform)) {
                    alipayItem.setVisibility(View.VISIBLE);
                } else if ("WECHAT_NATIVE".equals(platform)) {
                    wechatQrItem.setVisibility(View.VISIBLE);
                } else if ("111".equals(platform)) {
                    alipayQrItem.setVisibility(View.VISIBLE);
                }
            }
            // With several platforms, the platform stored by the last startPay is preselected if it
            // is offered, else WECHAT if offered, else the first platform of the list.
            String defaultPlatform = PayPreferences.getString(this, "magic_pay_default_platform");
            // Example: for the list [ALIPAY, WECHAT] with "111" stored, WECHAT is chosen; for
            // [ALIPAY, "111"] with nothing stored, ALIPAY is chosen.
            if (TextUtils.isEmpty(defaultPlatform) || !platforms.contains(defaultPlatform)) {
                defaultPlatform = platforms.contains("WECHAT") ? "WECHAT" : platforms.get(0);
            }
            selectedPlatform = defaultPlatform;
            updateRadios();
        }

        // A platform stored under magic_pay_success_platform starts a payment at once if it is
        // offered. The key is cleared before any other check, so it is used at most once. If it
        // names WECHAT and WeChat is not installed, the normal selection stays on screen and no
        // payment starts.
        String key = PayPreferences.getString(this, "magic_pay_success_platform");
        if (!TextUtils.isEmpty(key) && platforms.contains(key)) {
            PayPreferences.putString(this, "magic_pay_success_platform", null);
            if ("WECHAT".equals(key) && !WechatInstallChecker.isInstalled(this)) {
                return;
            }
            selectedPlatform = key;
            updateRadios();
            startPay();
        }
    }

    /**
     * Disables the pay button and clears idle, then branches on selectedPlatform. "WECHAT_NATIVE"
     * and "111" both go through payWechatNative. Only the unknown branch returns early, so every
     * other case, including a missing WeChat app, saves the platform as the next default.
     */
    final void startPay() {
        payButton.setClickable(false);
        idle = false;
        payParams.platform = selectedPlatform;
        if ("WECHAT".equals(selectedPlatform)) {
            if (WechatInstallChecker.isInstalled(this)) {
                PayLauncher.payWechat(this, payParams, payCallback);
            } else {
                // Turns the button and idle back on so the user can pick another method.
                payButton.setClickable(true);
                idle = true;
                Toast.makeText(this, "未安装微信", Toast.LENGTH_LONG).show();
            }
        } else if ("ALIPAY".equals(selectedPlatform)) {
            PayLauncher.payAlipay(this, payParams, payCallback);
        } else if ("WECHAT_NATIVE".equals(selectedPlatform) || "111".equals(selectedPlatform)) {
            PayLauncher.payWechatNative(this, payParams, payCallback);
        } else {
            PayLauncher.showError(getApplicationContext(), -10101, "[unknown pay platform] ");
            finish();
            return;
        }
        PayPreferences.putString(this, "magic_pay_default_platform", selectedPlatform);
    }

    /**
     * Marks exactly one radio as checked to match selectedPlatform. Any other value, including
     * null, leaves all four backgrounds unchanged.
     */
    final void updateRadios() {
        if ("WECHAT".equals(selectedPlatform)) {
            wechatRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_checked", "drawable", getPackageName()));
            alipayRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
            wechatQrRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
            alipayQrRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
        } else if ("ALIPAY".equals(selectedPlatform)) {
            wechatRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
            alipayRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_checked", "drawable", getPackageName()));
            wechatQrRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
            alipayQrRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
        } else if ("WECHAT_NATIVE".equals(selectedPlatform)) {
            wechatRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
            alipayRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
            wechatQrRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_checked", "drawable", getPackageName()));
            alipayQrRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
        } else if ("111".equals(selectedPlatform)) {
            wechatRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
            alipayRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
            wechatQrRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_unchecked", "drawable", getPackageName()));
            alipayQrRadio.setBackgroundResource(getResources().getIdentifier("magic_pay_shape_checked", "drawable", getPackageName()));
        }
    }

    /**
     * Field initializers run while the activity is constructed, so this callback exists before
     * onCreate can reach startPay.
     */
    private PayCallback payCallback = new PayResultCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayLogger.log(logTag, "[onActivityResult] requestCode=" + requestCode + ",resultCode=" + resultCode + ",intent=" + data);
        // The result goes to both helpers, whichever one started the flow. idle is set only after
        // that, which makes the back key usable again.
        PayLifecycleHelper.onActivityResult(this, requestCode, resultCode, data);
        QrPayManager.onActivityResult(this, requestCode, resultCode, data);
        idle = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without calling super, so the key never closes this screen by itself.
        // When idle, the dialog is dismissed and shown again, so it is displayed whether or not it
        // was already open. During a payment, back does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (idle && dialog != null) {
                dialog.dismiss();
                dialog.show();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dialog is null when onCreate returned early after a failed intent check.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
        PayLifecycleHelper.onDestroy(this);
        QrPayManager.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayLifecycleHelper.onPause(this);
        QrPayManager.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayLifecycleHelper.onResume(this);
        QrPayManager.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PayLifecycleHelper.onStop(this);
        QrPayManager.onStop(this);
    }
}
