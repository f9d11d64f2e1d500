package com.mivorio.dev57219.app202438;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;

import ads.AdBanner;
import ads.AdRequest;

/**
 * The ad banner of both screens. The ad network is the stand-in in stubs/ads.
 */
public final class AdHelper
{
    private AdHelper()
    {
    }

    public static View createAdView(LayoutInflater inflater)
    {
        // The banner is built with the inflater's context.
        return new AdBanner(inflater.getContext());
    }

    /** A request is made only while the device is online. */
    public static boolean shouldRequestAd(Context context)
    {
        // With no active network the info is null, which counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static AdRequest buildAdRequest()
    {
        return new AdRequest();
    }

    /**
     * adView must be the AdBanner from createAdView; any other view fails the cast.
     */
    public static void loadAd(View adView, AdRequest request)
    {
        ((AdBanner) adView).loadAd(request);
    }
}
