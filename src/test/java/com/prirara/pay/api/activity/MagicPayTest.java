/*
 * Robolectric tests that drive MagicSDK the way a game does. MagicSDK.pay starts MagicPayActivity,
 * which offers pay platforms, places orders with a local MagicPayServer, and can open
 * MagicQRPayActivity. Each test gets a fresh server, a resumed host activity, and an empty events
 * list. Every callback is recorded in that list as a string, and the test compares the whole list
 * with what it expects. Replies arrive asynchronously, so the helpers wait by polling while they
 * idle the main looper.
 */
package com.prirara.pay.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirara.pay.api.MagicPayCallback;
import com.prirara.pay.api.MagicQueryOrderCallback;
import com.prirara.pay.api.MagicSDK;
import com.prirara.pay.api.model.PayInfo;
import com.prirara.pay.core.channel.qr.QrPayManager;
import com.prirara.pay.server.MagicPayServer;
import com.prirara.pay.util.PaySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * MagicPay as the game calls it, against the pay server stand-in on the port of MAGIC_PAY_SERVER_URL.
 */
@RunWith(RobolectricTestRunner.class)
public class MagicPayTest {

    private Application app;
    private MagicPayServer server;
    private Activity game;
    /**
     * Every callback result as a string, in the order it arrived; the tests compare this whole
     * list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The counter behind payInfo, which keeps order ids distinct within a test: order-1, order-2,
     * and so on.
     */
    private int orders;

    /**
     * A single recorder serves as both the pay callback and the query callback.
     */
    private final Recorder recorder = new Recorder();

    /**
     * Turns each callback into a short string. Success and cancel carry the order id, failure
     * carries only its code, and a query result carries the order id followed by paid or unpaid.
     */
    class Recorder implements MagicPayCallback, MagicQueryOrderCallback {
        public void onSuccess(PayInfo p) { events.add("success:" + p.orderId); }
        public void onCancel(PayInfo p) { events.add("cancel:" + p.orderId); }
        public void onFailed(PayInfo p, int code, String msg) { events.add("failed:" + code); }
        public void onResult(PayInfo p, boolean paid) { events.add(p.orderId + ":" + (paid ? "paid" : "unpaid")); }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server listens on the port of the SDK's configured server URL, so MagicSDK reaches
        // it with no further setup.
        server = MagicPayServer.start(Uri.parse(PaySettings.getString(app, PaySettings.SERVER_URL)).getPort());
        // The key test_key is later looked for in the server's log.
        MagicSDK.init(app, "test_key");
        // setup() takes the host activity through create, start and resume, so that it can start
        // activities for result.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the server so that the next setUp can start one on the same port.
        server.stop();
    }

    private PayInfo payInfo() {
        PayInfo info = new PayInfo();
        info.orderId = "order-" + (++orders);
        info.productName = "Gems";
        // The price is 1990 cents, which the pay screen shows as 19.9.
        info.price = 1990;
        return info;
    }

    /** MagicSDK.pay and the intent it opens the pay screen with. */
    private Intent payIntent(PayInfo info) {
        MagicSDK.pay(game, info, recorder);
        // Robolectric records the started intent instead of launching it.
        // getNextStartedActivityForResult consumes that record, so it can be read only once.
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    private MagicPayActivity payScreen(PayInfo info) {
        // Builds the pay screen from the recorded intent and brings it to the resumed state.
        return Robolectric.buildActivity(MagicPayActivity.class, payIntent(info)).setup().get();
    }

    /**
     * Polls the condition until it is true, and fails the test after 10 seconds.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs any work that a background reply posted to the main thread; the short
            // sleep gives the network thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private ShadowActivity.IntentForResult started(Activity activity) throws Exception {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda pass the started intent back out of the loop.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return next[0];
    }

    private static View view(Activity activity, String name) {
        // Looks a view up by the name of its resource id, so the test needs only that name.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static boolean checked(Activity activity, String radio) {
        // A radio counts as selected when its background shape is filled with 0xFF1AAD19; any
        // other colour means it is not selected.
        GradientDrawable shape = (GradientDrawable) view(activity, radio).getBackground();
        return shape.getColor().getDefaultColor() == 0xFF1AAD19;
    }

    private static void click(Dialog dialog, String text) {
        // Asserts that the dialog is showing, then finds the button by its label anywhere in the
        // dialog's view tree.
        assertTrue(dialog.isShowing());
        button((ViewGroup) dialog.getWindow().getDecorView(), text).performClick();
    }

    /**
     * A depth-first search that returns the first Button whose text equals the label, or null. A
     * subtree that contains a match is searched twice: once to test it and once to return the
     * button.
     */
    private static Button button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup && button((ViewGroup) child, text) != null) {
                return button((ViewGroup) child, text);
            }
        }
        return null;
    }

    @Test
    public void payAndQueryBeforeInitFailWithMinusOne() throws Exception {
        Field service = MagicSDK.class.getDeclaredField("service");
        service.setAccessible(true);
        // The first argument is null because the field is static.
        service.set(null, null);
        MagicSDK.pay(game, payInfo(), recorder);
        MagicSDK.queryOrderResult(payInfo(), recorder);
        assertEquals(List.of("failed:-1", "failed:-1"), events);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void rowsOfTheSettingAndTheChoiceKeptForTheNextScreen() throws Exception {
        MagicPayActivity screen = payScreen(payInfo());
        // The default setting shows WeChat, Alipay and WeChat QR, but hides Alipay QR.
        assertEquals(View.VISIBLE, view(screen, "magic_pay_item_wechat").getVisibility());
        assertEquals(View.VISIBLE, view(screen, "magic_pay_item_alipay").getVisibility());
        assertEquals(View.VISIBLE, view(screen, "magic_pay_item_wechat_qr").getVisibility());
        assertEquals(View.GONE, view(screen, "magic_pay_item_alipay_qr").getVisibility());
        // 1990 cents is displayed as 19.9, with no trailing zero.
        assertEquals("19.9", ((TextView) view(screen, "magic_pay_product_price")).getText().toString());
        // WeChat is the preselected platform by default.
        assertTrue(checked(screen, "magic_pay_radio_wechat"));

        view(screen, "magic_pay_item_alipay").performClick();
        assertTrue(checked(screen, "magic_pay_radio_alipay"));
        assertFalse(checked(screen, "magic_pay_radio_wechat"));
        view(screen, "magic_pay_now").performClick();
        // Once the next screen has started, the order request has reached the server, whose log is
        // checked next.
        started(screen);
        // The request that the server logs must contain both the init key and the chosen platform.
        assertTrue(ShadowLog.getLogsForTag("MagicPayServer").stream()
                .anyMatch(log -> log.msg.contains("\"key\":\"test_key\"") && log.msg.contains("ALIPAY")));

        // A fresh pay screen opens with ALIPAY already chosen, so the last choice carries over to
        // the next screen.
        MagicPayActivity next = payScreen(payInfo());
        assertEquals("ALIPAY", next.selectedPlatform);
        assertTrue(checked(next, "magic_pay_radio_alipay"));
    }

    @Test
    public void wechatWithoutWechatShowsToastAndStays() {
        MagicPayActivity screen = payScreen(payInfo());
        view(screen, "magic_pay_now").performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.idle);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void alipayPageUnpaidCancelsAndPaidSucceeds() throws Exception {
        PayInfo unpaid = payInfo();
        MagicPayActivity screen = payScreen(unpaid);
        view(screen, "magic_pay_item_alipay").performClick();
        view(screen, "magic_pay_now").performClick();
        ShadowActivity.IntentForResult page = started(screen);
        // The Alipay page is opened as an ACTION_VIEW intent whose data includes the order id.
        assertEquals(Intent.ACTION_VIEW, page.intent.getAction());
        assertTrue(page.intent.getDataString().contains(unpaid.orderId));
        shadowOf(screen).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        // The outcome callback arrives asynchronously, so the test waits for it before comparing.
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("cancel:" + unpaid.orderId), events);
        assertTrue(screen.isFinishing());

        events.clear();
        PayInfo paid = payInfo();
        // This screen preselects ALIPAY from the previous choice, which is why no row is clicked
        // before paying.
        screen = payScreen(paid);
        view(screen, "magic_pay_now").performClick();
        page = started(screen);
        // The order is marked paid before the page returns, so the outcome that follows is
        // success.
        server.markPaid(paid.orderId);
        shadowOf(screen).receiveResult(page.intent, Activity.RESULT_OK, null);
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("success:" + paid.orderId), events);
    }

    @Test
    public void withoutWechatTheFirstOfferedIsPreselectedAndAlipayQrOpensTheQrScreen() throws Exception {
        Intent intent = payIntent(payInfo());
        // Replaces the offered platform list in the intent so that WeChat is not among the
        // entries.
        intent.putStringArrayListExtra("extra_pay_platform", new ArrayList<>(List.of("ALIPAY", "111")));
        MagicPayActivity screen = Robolectric.buildActivity(MagicPayActivity.class, intent).setup().get();
        // With WeChat missing, the first offered entry, ALIPAY, becomes the preselected platform.
        assertEquals("ALIPAY", screen.selectedPlatform);
        assertTrue(checked(screen, "magic_pay_radio_alipay"));

        view(screen, "magic_pay_item_alipay_qr").performClick();
        view(screen, "magic_pay_now").performClick();
        ShadowActivity.IntentForResult qr = started(screen);
        // The QR screen is opened for result under QrPayManager.REQUEST_CODE.
        assertEquals(QrPayManager.REQUEST_CODE, qr.requestCode);
        MagicQRPayActivity qrScreen = Robolectric.buildActivity(MagicQRPayActivity.class, qr.intent).setup().get();
        assertFalse(qrScreen.isFinishing());
        // The description text names Alipay's scanner because the Alipay QR row was chosen.
        assertEquals("请使用支付宝扫一扫完成支付", ((TextView) view(qrScreen, "magic_pay_qr_desc")).getText().toString());
    }

    /** Opens the QR screen through the pay screen; returns {pay screen, started intent, QR screen}. */
    private Object[] qrScreen(PayInfo info) throws Exception {
        MagicPayActivity screen = payScreen(info);
        // Uses the WeChat QR row, which the default setting shows.
        view(screen, "magic_pay_item_wechat_qr").performClick();
        view(screen, "magic_pay_now").performClick();
        ShadowActivity.IntentForResult qr = started(screen);
        assertEquals(QrPayManager.REQUEST_CODE, qr.requestCode);
        MagicQRPayActivity qrScreen = Robolectric.buildActivity(MagicQRPayActivity.class, qr.intent).setup().get();
        // An Object array holds the three values because their types differ; callers cast each one
        // by its position.
        return new Object[]{screen, qr.intent, qrScreen};
    }

    /** The QR screen's result goes back to the pay screen, as the system would hand it. */
    private static void handBack(Object[] qr) {
        MagicQRPayActivity qrScreen = (MagicQRPayActivity) qr[2];
        assertTrue(qrScreen.isFinishing());
        // The QR screen must already be finishing. Its recorded result code and data reach the pay
        // screen through receiveResult, matched by the original intent.
        shadowOf((Activity) qr[0]).receiveResult((Intent) qr[1], shadowOf(qrScreen).getResultCode(),
                shadowOf(qrScreen).getResultIntent());
    }

    @Test
    public void qrCodeDecodesToServerContentAndFinishChecksResultForCaller() throws Exception {
        PayInfo info = payInfo();
        Object[] qr = qrScreen(info);
        MagicQRPayActivity qrScreen = (MagicQRPayActivity) qr[2];
        // The QR content comes from the server and includes the order id.
        String content = ((Intent) qr[1]).getStringExtra("extra_qr_pay_content");
        assertTrue(content.contains(info.orderId));
        assertEquals("Gems", ((TextView) view(qrScreen, "magic_pay_qr_product_name")).getText().toString());
        assertEquals("请使用微信扫一扫完成支付", ((TextView) view(qrScreen, "magic_pay_qr_desc")).getText().toString());
        // Reads the rendered bitmap's pixels and decodes them with ZXing; the decoded text must
        // equal the content exactly.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view(qrScreen, "magic_pay_qr_code")).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals(content, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

        // The order is marked paid before Finish is pressed, so the check that Finish triggers
        // finds it paid.
        server.markPaid(info.orderId);
        view(qrScreen, "magic_pay_qr_finish").performClick();
        // While the check is running, the checking dialog is showing and the back key is blocked.
        assertTrue(qrScreen.checkingDialog.isShowing());
        assertFalse(qrScreen.backAllowed);
        // The check runs asynchronously; when it ends, the checking dialog is replaced by the
        // result dialog.
        waitFor(() -> qrScreen.resultDialog.isShowing());
        assertFalse(qrScreen.checkingDialog.isShowing());
        // Confirming the result dialog finishes the QR screen. Once its result is handed back, the
        // pay screen reports success and finishes as well.
        click(qrScreen.resultDialog, "确定");
        handBack(qr);
        assertEquals(List.of("success:" + info.orderId), events);
        assertTrue(((Activity) qr[0]).isFinishing());
    }

    @Test
    public void qrScreenLearnsOfPaymentWhileWaiting() throws Exception {
        PayInfo info = payInfo();
        Object[] qr = qrScreen(info);
        MagicQRPayActivity qrScreen = (MagicQRPayActivity) qr[2];
        server.markPaid(info.orderId);
        // Right after the order is marked paid, the screen has not finished yet.
        assertFalse(qrScreen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        waitFor(qrScreen::isFinishing);
        handBack(qr);
        assertEquals(List.of("success:" + info.orderId), events);
    }

    @Test
    public void backOpensExitDialogAndExitCancels() throws Exception {
        PayInfo info = payInfo();
        MagicPayActivity screen = payScreen(info);
        // The hardware back key and the on-screen back view both raise the same dialog. The "继续支付"
        // button only dismisses it, while "退出" finishes the screen with cancel.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(screen.dialog, "继续支付");
        assertFalse(screen.dialog.isShowing());
        assertFalse(screen.isFinishing());
        view(screen, "magic_pay_back").performClick();
        click(screen.dialog, "退出");
        assertTrue(screen.isFinishing());
        assertEquals(List.of("cancel:" + info.orderId), events);

        events.clear();
        PayInfo qrInfo = payInfo();
        Object[] qr = qrScreen(qrInfo);
        MagicQRPayActivity qrScreen = (MagicQRPayActivity) qr[2];
        // The QR screen behaves the same way through its tipsDialog, and its cancel reaches the
        // game only after handBack.
        qrScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(qrScreen.tipsDialog, "继续支付");
        assertFalse(qrScreen.isFinishing());
        view(qrScreen, "magic_pay_qr_back").performClick();
        click(qrScreen.tipsDialog, "退出");
        handBack(qr);
        assertEquals(List.of("cancel:" + qrInfo.orderId), events);
    }

    private int qrErrorCode(Intent intent) {
        // Runs only create, not setup, on an intent with missing or bad extras. The screen must
        // finish at once with RESULT_FAILED in its result data, and the error code from that data
        // is returned.
        MagicQRPayActivity qrScreen = Robolectric.buildActivity(MagicQRPayActivity.class, intent).create().get();
        assertTrue(qrScreen.isFinishing());
        assertEquals(QrPayManager.RESULT_FAILED, shadowOf(qrScreen).getResultIntent().getIntExtra("extra_qr_pay_result", 0));
        return shadowOf(qrScreen).getResultIntent().getIntExtra("extra_qr_pay_code", 0);
    }

    @Test
    public void intentErrorsReportTheirCodes() throws Exception {
        Intent noParams = payIntent(payInfo());
        // Missing pay params give -10102 and an empty platform list gives -10101. Each is reported
        // as a failure before its screen finishes.
        noParams.removeExtra("extra_pay_params");
        assertTrue(Robolectric.buildActivity(MagicPayActivity.class, noParams).create().get().isFinishing());
        Intent noPlatforms = payIntent(payInfo());
        noPlatforms.putStringArrayListExtra("extra_pay_platform", new ArrayList<>());
        assertTrue(Robolectric.buildActivity(MagicPayActivity.class, noPlatforms).create().get().isFinishing());
        assertEquals(List.of("failed:-10102", "failed:-10101"), events);

        // On the QR screen, having no extras gives -100 and having params without content gives
        // -101.
        Intent qr = new Intent(app, MagicQRPayActivity.class);
        assertEquals(-100, qrErrorCode(qr));
        // The params come from a real pay intent, so they are a genuine Parcelable.
        qr.putExtra("extra_qr_pay_params", (android.os.Parcelable) noPlatforms.getParcelableExtra("extra_pay_params"));
        assertEquals(-101, qrErrorCode(qr));
        // Content of 5000 characters is more than a QR code can hold, which gives -102.
        qr.putExtra("extra_qr_pay_content", "x".repeat(5000));
        assertEquals(-102, qrErrorCode(qr));
    }

    @Test
    public void queryOrderResultAnswersPaidUnpaidOrFailed() throws Exception {
        PayInfo paid = payInfo();
        PayInfo unpaid = payInfo();
        server.markPaid(paid.orderId);
        MagicSDK.queryOrderResult(paid, recorder);
        // Each query is awaited before the next one starts, so the events list has a fixed order.
        waitFor(() -> events.size() == 1);
        MagicSDK.queryOrderResult(unpaid, recorder);
        waitFor(() -> events.size() == 2);
        // With the server stopped, the query cannot connect and fails with -2.
        server.stop();
        MagicSDK.queryOrderResult(unpaid, recorder);
        waitFor(() -> events.size() == 3);
        // A new server is started on port 0, which picks any free port, so that tearDown has a
        // server to stop.
        server = MagicPayServer.start(0);
        assertEquals(List.of(paid.orderId + ":paid", unpaid.orderId + ":unpaid", "failed:-2"), events);
    }
}
