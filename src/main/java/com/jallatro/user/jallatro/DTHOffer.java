/*
 * Shows a server page of DTH offers in a WebView. The URL is the IMGURL string plus "dth-info",
 * with the login key, number and operator id from the intent extras as query parameters. Back
 * steps through the page history before it closes the screen.
 */
package com.jallatro.user.jallatro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DTHOffer extends Activity {
    String login_key;
    WebView dthwebview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthoffer);
        Bundle extra=getIntent().getExtras();
        String opr_id=extra.getString("opr_id");
        String num=extra.getString("num");
        login_key= Tools.getLocalData(this,KeyStore.login_id);
        dthwebview=findViewById(R.id.dth_webview);
        dthwebview.setWebViewClient(new WebViewClient());
        WebSettings webSettings=dthwebview.getSettings();
        // JavaScript is enabled for the loaded page, and the WebViewClient keeps link navigation
        // inside this view.
        webSettings.setJavaScriptEnabled(true);
        String imgurl=getString(R.string.IMGURL);
        dthwebview.loadUrl(imgurl+"dth-info?key="+login_key+"&num="+num+"&opr="+opr_id);
        dthwebview.setWebViewClient(new WebViewClient());
    }
    public void btn_finish(View v){
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first walks through pages visited in the WebView. It closes the activity only when
        // there is no history left.
        if (dthwebview .canGoBack())
        {
            dthwebview .goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
