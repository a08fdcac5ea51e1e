/*
 * Opens the add-funds payment page inside a WebView by posting the user's login key and the
 * requested amount to it. onCreate reads the amount from the launching intent and the key from
 * local storage, then sends both as a form-encoded POST body.
 */
package com.jallatro.user.jallatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PaymentNew extends AppCompatActivity {

    String login_key;
    WebView paymentwebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_new);
        String amt = getIntent().getExtras().getString("amt");
        login_key = Tools.getLocalData(this, KeyStore.login_id);
        paymentwebview = findViewById(R.id.paymentwebview);
        paymentwebview.setWebViewClient(new WebViewClient());
        paymentwebview.getSettings().setJavaScriptEnabled(true);

        String add_fund = getString(R.string.add_fun1);

        String postdata;
        try {

            // Both values are URL-encoded so characters such as & or = can't split the body; the
            // result is plain ASCII, so getBytes yields the same bytes whatever the default
            // charset.
            postdata = "key=" + URLEncoder.encode(login_key, "UTF-8") + "&amt=" + URLEncoder.encode(amt, "UTF-8");

            paymentwebview.postUrl(add_fund, postdata.getBytes());
            paymentwebview.setWebViewClient(new WebViewClient());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void btn_finish(View view) {
        // Starts MainActivity rather than only finishing, so leaving this screen lands on the main
        // screen.
        Intent i = new Intent(PaymentNew.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
