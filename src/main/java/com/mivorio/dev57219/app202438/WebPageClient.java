package com.mivorio.dev57219.app202438;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web screen's client: links stay in the WebView, and the Refresh item shows the progress
 * view while a page loads.
 */
public class WebPageClient extends WebViewClient
{
    private final Website90540 activity;

    public WebPageClient(Website90540 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // The flag and the progress view change together at every page start and finish.
        activity.loading = true;
        activity.showProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        activity.loading = false;
        activity.hideProgress();
    }
}
