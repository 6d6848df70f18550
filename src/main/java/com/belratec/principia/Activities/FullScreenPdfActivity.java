/*
 * Loads the page given in the "url" extra into a full-screen WebView, with FLAG_SECURE keeping the
 * content out of screenshots. No control other than the WebView is set up.
 */
package com.belratec.principia.Activities;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belratec.principia.R;

/**
 * Shows the document page handed as "url" full screen in a WebView.
 */
public class FullScreenPdfActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_full_screen_pdf);

        WebView webView = findViewById(R.id.fs_pdfWebview);
        // The embedded document viewer page needs JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links the page follows load inside this WebView rather than
        // leaving the app for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
