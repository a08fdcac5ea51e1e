/*
 * Opens the electricity-info page in a WebView. The operator id, number and bill id come from the
 * launching intent, and the login key comes from local storage. All four are appended to the
 * IMGURL base as query parameters.
 */
package com.jallatro.user.jallatro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ElectricityOffer extends Activity {
    WebView dthwebview;
    String login_key,billid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_offer);
        // The intent must carry extras, because getExtras returns null without them and a missing
        // key yields a null string.
        Bundle extra = getIntent().getExtras();
        String opr_id = extra.getString("opr_id");
        String num = extra.getString("num");
         billid = extra.getString("billid");

        login_key = Tools.getLocalData(ElectricityOffer.this, KeyStore.login_id);
        dthwebview = findViewById(R.id.dth_webview);
        // A WebViewClient keeps pages the site navigates to inside this WebView instead of handing
        // them to a browser.
        dthwebview.setWebViewClient(new WebViewClient());
        dthwebview.getSettings().setJavaScriptEnabled(true);
        String imgurl=getString(R.string.IMGURL);
        // Values are concatenated into the query string as they are, without encoding.
        dthwebview.loadUrl(imgurl +"electricity-info?key="+login_key+"&num="+num+"&opr="+opr_id+"&billid="+billid);
        dthwebview.setWebViewClient(new  WebViewClient());

    }

    public void btn_finish(View view) {
        finish();
    }
}
