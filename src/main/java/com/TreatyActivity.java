/*
 * Shows one of two agreement pages in a WebView, chosen by the "tag" intent extra: "1" loads the
 * user agreement page and "2" the privacy policy page, each with the app name as the city
 * parameter. initView binds the views and must run before the title and URL are set, and the back
 * image finishes the activity. setDefaultWebSettings is static and configures any WebView passed
 * to it.
 */
package com;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.main.R;

public class TreatyActivity extends Activity {

    private ImageView ivBack;
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_privacy);
        // The extra must be present, since equals is called on it; any value other than "1" or "2"
        // leaves the title and page unset.
        String flag = getIntent().getStringExtra("tag");
        initView();
        String city = getString(R.string.app_name);
        if (flag.equals("1")) {
            tvTitle.setText("用户协议");
            webView.loadUrl("http://203.0.113.11:8006/xy/yhxy.html?city=" + city);
        } else if (flag.equals("2")) {
            tvTitle.setText("隐私政策");
            webView.loadUrl("http://203.0.113.11:8006/xy/yszc.html?city=" + city);
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.privacy_back);
        tvTitle = (TextView) findViewById(R.id.header_title);
        webView = (WebView) findViewById(R.id.web);
        setDefaultWebSettings(webView);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TreatyActivity.this.finish();
            }
        });
    }

    public static void setDefaultWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http resources load inside https pages; the setting exists only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Overview mode with a wide viewport fits the page width to the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        // Keeps text at 100% whatever the system font-size setting.
        settings.setTextZoom(100);
        // 10 * 1024 * 1024 = 10485760 bytes of application cache.
        settings.setAppCacheMaxSize(10 * 1024 * 1024);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        settings.setLoadsImagesAutomatically(true);
    }
}
