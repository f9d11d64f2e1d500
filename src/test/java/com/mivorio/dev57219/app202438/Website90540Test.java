/*
 * Checks the web screen through Robolectric: the start page and JavaScript setting, the ad banner
 * at the end of the content layout, the progress view during a load, Refresh and Back, downloads,
 * lifecycle and analytics, the action bar colour and the About dialog. Helpers reach the WebView's
 * shadow and the banner, search the view tree for a shown ProgressBar, and send a full Back key
 * press.
 */
package com.mivorio.dev57219.app202438;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;

import ads.AdBanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Website90540Test
{
    private static ShadowWebView web(Website90540 activity)
    {
        return shadowOf((WebView) activity.findViewById(R.id.webView1));
    }

    private static AdBanner banner(Website90540 activity)
    {
        LinearLayout content = (LinearLayout) activity.findViewById(R.id.contentLayout);
        // The banner is taken to be the last child of contentLayout, below the WebView.
        return (AdBanner) content.getChildAt(content.getChildCount() - 1);
    }

    private static boolean showsProgress(View view)
    {
        if (view instanceof ProgressBar)
        {
            // isShown needs the bar and all its ancestors to be visible, so a bar hidden through a
            // parent counts as not shown.
            return view.isShown();
        }
        // A view that is not a group ends the loop at once, so a leaf that is not a ProgressBar
        // gives false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            if (showsProgress(((ViewGroup) view).getChildAt(i)))
            {
                return true;
            }
        }
        return false;
    }

    private static void back(Website90540 activity)
    {
        // Both the down and the up event are sent, since the activity acts on Back when the key
        // comes up after its down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void opensTheStartPageWithJavaScriptAndRequestsTheBannerBelowIt()
    {
        Website90540 activity = Robolectric.setupActivity(Website90540.class);

        // The start URL is the Website90540_webview_content string.
        assertEquals(activity.getString(R.string.Website90540_webview_content), web(activity).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertNotNull(banner(activity).getRequest());
        assertEquals(Arrays.asList("screen_start", "Website"), Analytics.tracker.getHits().get(0));
    }

    @Test
    public void noAdIsRequestedOffline()
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, shouldRequestAd is false, so the banner is never given a
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertNull(banner(Robolectric.setupActivity(Website90540.class)).getRequest());
    }

    @Test
    public void aPageLoadShowsTheProgressViewUntilItFinishes()
    {
        Website90540 activity = Robolectric.setupActivity(Website90540.class);
        View window = activity.getWindow().getDecorView();

        // The client is called directly, as a real load would call it, to show and then hide the
        // progress view; idling lets the posted UI changes run.
        web(activity).getWebViewClient().onPageStarted(activity.webView, "https://example.com/a", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsProgress(window));

        web(activity).getWebViewClient().onPageFinished(activity.webView, "https://example.com/a");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showsProgress(window));
    }

    @Test
    public void refreshReloadsAndBackGoesBackBeforeLeaving()
    {
        Website90540 activity = Robolectric.setupActivity(Website90540.class);

        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Refresh reloads exactly once. Back goes back in history while the WebView can, and
        // finishes the activity only when it cannot.
        assertEquals(1, web(activity).getReloadInvocations());

        web(activity).setCanGoBack(true);
        back(activity);
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web(activity).setCanGoBack(false);
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadLinkReachesTheDownloadManager()
    {
        Website90540 activity = Robolectric.setupActivity(Website90540.class);

        // The Content-Disposition file name wins over the URL's last segment, so the title is
        // report.pdf rather than a name taken from get?id=4.
        web(activity).getDownloadListener().onDownloadStart("https://example.com/get?id=4", "agent",
                "attachment; filename=\"report.pdf\"", "application/pdf", 10);

        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals("https://example.com/get?id=4", shadowOf(request).getUri().toString());
        assertEquals("report.pdf", shadowOf(request).getTitle().toString());
    }

    @Test
    public void lifecycleRestoresThePagePausesTheWebViewAndReachesAnalytics()
    {
        ActivityController<Website90540> controller = Robolectric.buildActivity(Website90540.class).setup();
        web(controller.get()).pushEntryToHistory("https://example.com/next");
        controller.recreate();
        // Loading the start URL again would replace the restored page.
        assertEquals("https://example.com/next", web(controller.get()).getLastLoadedUrl());

        // Pause and resume must reach the WebView. The last analytics hit after stop carries the
        // class's simple name.
        controller.pause();
        assertTrue(web(controller.get()).wasOnPauseCalled());
        controller.resume();
        assertTrue(web(controller.get()).wasOnResumeCalled());
        controller.pause().stop();
        List<List<String>> hits = Analytics.tracker.getHits();
        assertEquals(Arrays.asList("screen_stop", "Website90540"), hits.get(hits.size() - 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theActionBarTakesTheThemeColour()
    {
        Website90540 activity = Robolectric.setupActivity(Website90540.class);
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));

        // The middle pixel five rows from the top lies in the action bar, so it must equal the
        // action_bar colour applied as the bar's background.
        assertEquals(activity.getResources().getColor(R.color.action_bar), picture.getPixel(window.getWidth() / 2, 5));
    }

    @Test
    public void aboutItemOpensTheDialogWithTheVersion()
    {
        Website90540 activity = Robolectric.setupActivity(Website90540.class);

        shadowOf(activity).clickMenuItem(R.id.about);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message must end with the version name, which the test expects to be 1.0.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("Version 1.0"));
    }
}
