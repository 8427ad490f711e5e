/*
 * Reads the URL from the privacy_url extra. A null or empty URL finishes the activity before any
 * layout is set. Otherwise the activity shows its layout, makes the back view finish it and loads
 * the URL into the web view.
 */
package net.fenvaro.android.xmlparser;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import collage.photocollage.editor.collagemaker.R;

/**
 * Shows the privacy policy page that the extra privacy_url names; with no url it closes.
 */
public class PrivacyActivity extends AppCompatActivity {
    public static final String EXTRA_PRIVACY_URL = "privacy_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_PRIVACY_URL);
        // TextUtils.isEmpty treats both null and "" as no URL.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.privacy_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.privacy_web_view);
        // A plain WebViewClient keeps links the page opens inside this web view instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
