/*
 * Shows the privacy policy from an HTML file bundled in the app's assets in a WebView with
 * JavaScript and both scroll bars enabled. Any setup error is printed and leaves the screen with
 * the bare layout.
 */
package com.misarix.photo;

import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.misarix.app.kurti.design.free.R;

public class PrivacyPolicyActivity extends BaseActivity {

    String url = "file:///android_asset/privacypolicy.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        try {
            // permitAll lifts every StrictMode thread check for this thread before the page is
            // loaded.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            WebView mWebView = findViewById(R.id.webview);

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            mWebView.setVerticalScrollBarEnabled(true);
            mWebView.setHorizontalScrollBarEnabled(true);
            mWebView.loadUrl(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
