/*
 * Hosts a single WebView page, loaded from a string resource on a fresh start or rebuilt from the
 * saved bundle after recreation, with an optional ad view appended to the content layout. The
 * WebView runs with JavaScript, DOM storage, plugins and zoom enabled, and hands page events to
 * WebPageClient and downloads to DownloadHandler. Lifecycle callbacks pause and resume the WebView
 * by reflection and stop or start cookie syncing. The back key steps back through the page history
 * before it leaves the activity.
 */
package com.mivorio.dev57219.app202438;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website90540 extends SherlockActivity
{
    WebView webView;

    int themeId = -1;

    private MenuItem refreshItem;
    private int cachedIndex = -1;

    private boolean showAd = true;
    boolean adLoaded = false;
    boolean loading = false;

    /**
     * Looks up a public no-argument WebView method by name and calls it. A method that is missing
     * or fails is ignored, so on platforms without it the call simply does nothing.
     */
    @SuppressLint("NewApi")
    private void invokeWebViewMethod(String name)
    {

        if (webView != null)
        {

            Method method;
            try
            {
                method = WebView.class.getMethod(name);
                method.invoke(webView);
            }
            catch (NoSuchMethodException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            catch (InvocationTargetException e)
            {
            }

        }

    }

    protected final void showProgress()
    {
        if (refreshItem != null)
        {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    protected final void hideProgress()
    {
        if (refreshItem != null)
        {
            refreshItem.setActionView(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.website90540);

        Analytics.init(this);

        if (themeId == -1)
        {
            themeId = ActionBarHelper.getThemeId(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            ActionBarHelper.setDisplayHomeAsUp(actionBar, false);
            ActionBarHelper.setupTheme(actionBar, themeId);
        }

        // The cookie sync manager must exist before onResume and onPause call getInstance to start
        // and stop syncing.
        CookieSyncManager.createInstance(this);
        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebPageClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Builds at or below ECLAIR_MR1 use the older boolean plugin switch; later builds use
        // setPluginState.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1)
        {
            webView.getSettings().setPluginsEnabled(true);
        }
        else
        {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setDownloadListener(new DownloadHandler(this));

        // A saved bundle restores the WebView's history and page, so the start URL is loaded only
        // on a fresh start.
        if (savedInstanceState != null)
        {
            webView.restoreState(savedInstanceState);
        }
        else
        {
            webView.loadUrl(getString(R.string.Website90540_webview_content));
        }

        // The ad view is appended to contentLayout only if both the view and the layout exist. An
        // ad is requested only when AdHelper.shouldRequestAd allows it.
        if (showAd)
        {
            View adView = AdHelper.createAdView(getLayoutInflater());
            if (adView != null)
            {
                LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
                if (contentLayout != null)
                {
                    contentLayout.addView(adView);
                    if (AdHelper.shouldRequestAd(this))
                    {
                        AdHelper.loadAd(adView, AdHelper.buildAdRequest());
                    }
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch (id)
        {
            // Default dialog

            case 0:
                dialog = DialogHelper.createDefaultDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.addCommonMenuItems(inflater, menu);

        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
        {
            showProgress();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes to the previous page while the WebView has history; otherwise the default
        // handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
            case R.id.refresh:
                if (webView != null)
                {
                    // Reloads the current page, not the start URL.
                    webView.reload();
                }
                break;

            default:
                if (!ActionBarHelper.handleOptionsItem(this, item))
                {
                    if (!super.onOptionsItemSelected(item))
                        result = false;
                }
                break;
        }

        return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Pairs with the onResume call below, letting the WebView pause and resume with the
        // activity.
        invokeWebViewMethod("onPause");

        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        switch (id)
        {
            case 0: // Default dialog

                DialogHelper.prepareDefaultDialog(dialog);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saves the WebView's state into the bundle that onCreate later passes to restoreState.
        webView.saveState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActionBarHelper.applyTheme(getSupportActionBar(), themeId);

        Analytics.activityStart(this, "Website");
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        Analytics.activityStop(this);
    }
}
