/*
 * Turns each download the WebView reports into a DownloadManager request. The file name is guessed
 * from the URL, Content-Disposition and MIME type, and the file is saved to the public Downloads
 * folder with a notification that stays after it completes.
 */
package com.mivorio.dev57219.app202438;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

/**
 * Hands a download link of the WebView to the system's DownloadManager.
 */
public class DownloadHandler implements DownloadListener
{
    private final Activity activity;

    public DownloadHandler(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                long contentLength)
    {
        // For example, a Content-Disposition of attachment; filename="report.pdf" gives
        // report.pdf, which is used for both the title and the saved file's name.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
