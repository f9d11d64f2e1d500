package com.mivorio.dev57219.app202438;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens URLs. Both methods let ActivityNotFoundException through when nothing can open the URL.
 */
public final class BrowserLauncher
{
    private BrowserLauncher()
    {
    }

    /** Opens the URL with whatever app views it. */
    public static void openUrl(Context context, String url) throws ActivityNotFoundException
    {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the URL in a web browser. */
    public static void openInBrowser(Context context, String url) throws ActivityNotFoundException
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The selector lets only an app registered as the browser resolve the intent, so an app
        // that merely handles the URL is passed over. The URL is still delivered.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setSelector(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
        context.startActivity(intent);
    }
}
