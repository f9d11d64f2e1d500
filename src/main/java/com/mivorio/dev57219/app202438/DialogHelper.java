/*
 * Builds and refreshes the About dialog both screens share. Its title is the app name, its message
 * is the about_text format filled with the package's version name, and its OK button only closes
 * it.
 */
package com.mivorio.dev57219.app202438;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The default dialog of both screens: About, with the app's name and version.
 */
public final class DialogHelper
{
    private DialogHelper()
    {
    }

    public static Dialog createDefaultDialog(Activity activity)
    {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(aboutText(activity))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Called before a kept dialog is shown again, so the message is rebuilt each time; the cast
     * expects a dialog made by createDefaultDialog.
     */
    public static void prepareDefaultDialog(Dialog dialog)
    {
        ((AlertDialog) dialog).setMessage(aboutText(dialog.getContext()));
    }

    private static String aboutText(Context context)
    {
        String version = "";
        // A failed package lookup is swallowed, so the message is still built, only without a
        // version.
        try
        {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException nnfe)
        {
        }
        return context.getString(R.string.about_text, version);
    }
}
