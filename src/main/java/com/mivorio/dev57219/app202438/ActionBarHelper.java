package com.mivorio.dev57219.app202438;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action bar parts both screens share: the theme, which is the bar's colour resource, and the
 * common options items.
 */
public final class ActionBarHelper
{
    private ActionBarHelper()
    {
    }

    /**
     * The theme id is a colour resource; applyTheme resolves it and paints it as the bar's
     * background.
     */
    public static int getThemeId(Context context)
    {
        return R.color.action_bar;
    }

    public static void setDisplayHomeAsUp(ActionBar actionBar, boolean homeAsUp)
    {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public static void setupTheme(ActionBar actionBar, int themeId)
    {
        actionBar.setDisplayShowTitleEnabled(true);
    }

    /**
     * A null bar is skipped. The colour is read through the bar's themed context and set as a flat
     * ColorDrawable.
     */
    public static void applyTheme(ActionBar actionBar, int themeId)
    {
        if (actionBar != null)
        {
            int colour = actionBar.getThemedContext().getResources().getColor(themeId);
            actionBar.setBackgroundDrawable(new ColorDrawable(colour));
        }
    }

    /**
     * Adds the common items to the menu the screen is building, next to its own items.
     */
    public static void addCommonMenuItems(MenuInflater inflater, Menu menu)
    {
        inflater.inflate(R.menu.common_options_menu, menu);
    }

    /** Answers the common items: About opens dialog 0. Returns false for any other item. */
    public static boolean handleOptionsItem(Activity activity, MenuItem item)
    {
        if (item.getItemId() == R.id.about)
        {
            activity.showDialog(0);
            return true;
        }
        return false;
    }
}
