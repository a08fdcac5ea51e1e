package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class TopUpTest extends AppHarness {

    /** ShadowWebView leaves postUrl to a no-op provider; this one records what was posted. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Both fields stay null until the page calls postUrl.
         */
        String postedUrl;
        byte[] postData;

        /**
         * Replaces WebView.postUrl for views under this shadow: it only records the arguments and
         * loads nothing.
         */
        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postData = data;
        }
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void addFundPostsPaymentPage() {
        MainActivity main = signIn();
        click(main, R.id.btn_addfund);
        AddFund add = follow(main, AddFund.class);
        // The amount range arrives after the screen opens, so the test waits for it before typing.
        waitForText(add, R.id.txt_amt_range, "Amount range: Rs 10 to Rs 5000");
        type(add, R.id.edt_amount, "500");
        click(add, R.id.btn_addfund);
        PaymentNew page = follow(add, PaymentNew.class);
        // Shadow.extract gives this class only because @Config installs it for WebView in this
        // test.
        PostRecordingWebView web = Shadow.extract(page.findViewById(R.id.paymentwebview));
        assertEquals(page.getString(R.string.add_fun1), web.postedUrl);
        // The body is form-encoded: the signed-in account's key and the amount as typed.
        assertEquals("key=key-ravi-2001&amt=500", new String(web.postData, StandardCharsets.UTF_8));
    }

    @Test
    public void addMoneyByUpiCreditsBalance() {
        MainActivity main = signIn();
        IntentForResult upi = payByUpi(main);
        Uri pay = upi.intent.getData();
        // The payment URI must carry the payee (pa), the amount with two decimals (am) and a
        // reference (tr). The reply sent back below has to echo that reference.
        assertEquals("upi://pay", pay.getScheme() + "://" + pay.getAuthority());
        assertEquals("jallatro@ybl", pay.getQueryParameter("pa"));
        assertEquals("250.00", pay.getQueryParameter("am"));
        String tr = pay.getQueryParameter("tr");
        assertEquals("JTR1001", tr);

        // receiveResult delivers the UPI app's answer to the activity's result handler for the
        // request started in payByUpi.
        shadowOf(main).receiveResult(upi.intent, Activity.RESULT_OK, new Intent().putExtra("response",
                "txnId=UPI778899&responseCode=00&ApprovalRefNo=&Status=SUCCESS&txnRef=" + tr)); // an empty value, as UPI apps send
        waitUntil(() -> shadowOf(main).peekNextStartedActivity().getComponent() != null); // the UPI intent lies below
        PaymentSuccess done = follow(main, PaymentSuccess.class);
        // PaymentSuccess receives status 1 and the same reference the payment was started with.
        assertEquals(1, done.getIntent().getIntExtra("status", -1));
        assertEquals(tr, done.getIntent().getStringExtra("txnrefid"));
        // 5000 plus the 250 added gives 5250.
        assertEquals("Rs 250.00 added, balance Rs 5250.00", text(done, R.id.tv_status));
        assertEquals(View.VISIBLE, done.findViewById(R.id.success_img).getVisibility());

        // The dashboard label changes only after a refresh; note the two spaces after the rupee
        // sign.
        click(main, R.id.btn_refresh);
        waitForText(main, R.id.txt_rechbal, "\u20B9  5250.00");
    }

    @Test
    public void upiCancelReachesListenerAndLostReportToasts() {
        MainActivity main = signIn();
        List<String> calls = new ArrayList<>();
        // The proxy records the name of every listener method called and returns null from each.
        Singleton2.getInstance().setListener((PaymentStatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PaymentStatusListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        try {
            IntentForResult upi = payByUpi(main);
            // A cancelled result with no data must reach the listener as onTransactionCancelled
            // and nothing else.
            shadowOf(main).receiveResult(upi.intent, Activity.RESULT_CANCELED, null);
            assertEquals(List.of("onTransactionCancelled"), calls);

            // The second payment is started while the server is up. The server is then stopped, so
            // reporting the UPI result cannot reach it.
            upi = payByUpi(main);
            server.stop();
            shadowOf(main).receiveResult(upi.intent, Activity.RESULT_OK, new Intent().putExtra("response",
                    "txnId=UPI778899&responseCode=00&Status=SUCCESS&txnRef=" + upi.intent.getData().getQueryParameter("tr")));
            // The failed report shows only as a toast, after an asynchronous request, hence the
            // wait.
            waitUntil(() -> "Internet Connection Problem !".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Singleton2.getInstance().setListener(null);
        }
    }

    /** Pays Rs 250 from the dashboard's UPI dialog and returns the upi://pay start. */
    private static IntentForResult payByUpi(MainActivity main) {
        waitUntil(() -> !main.MSG_AMT_RANGE.isEmpty()); // the range the dashboard loads on open
        click(main, R.id.btn_add_money);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Amount range: Rs 10 to Rs 5000", ((TextView) dialog.findViewById(R.id.txt_amt_range)).getText().toString());
        ((TextView) dialog.findViewById(R.id.edt_amt)).setText("250");
        ((TextView) dialog.findViewById(R.id.edt_upi)).setText("ravi@okaxis");
        dialog.findViewById(R.id.btn_pay).performClick();

        waitUntil(() -> { // the sign-in's own start (request code -1) lies below
            IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
            return started != null && started.requestCode == 100;
        });
        // getNextStartedActivityForResult consumes the start that the wait above only peeked at.
        IntentForResult upi = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, upi.requestCode);
        return upi;
    }
}
