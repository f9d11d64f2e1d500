package com.mivorio.dev57219.app202438;

import android.app.Activity;
import android.content.Context;

import analytics.Tracker;

/**
 * Sends screen views and events to the analytics service, the stand-in in stubs/analytics.
 */
public final class Analytics
{
    /**
     * Null until init runs, so every send method needs init first.
     */
    static Tracker tracker;

    private Analytics()
    {
    }

    /** Keeps one tracker for the app. */
    public static void init(Context context)
    {
        Context app = context.getApplicationContext();
        // A tracker made for another application context is replaced, not reused.
        if (tracker == null || tracker.getContext() != app)
        {
            tracker = new Tracker(app);
        }
    }

    public static void activityStart(Activity activity, String screenName)
    {
        tracker.send("screen_start", screenName);
    }

    public static void activityStop(Activity activity)
    {
        // Sends the class's simple name, not the screen name given at start.
        tracker.send("screen_stop", activity.getClass().getSimpleName());
    }

    public static void trackEvent(String category, String action, String label)
    {
        tracker.send("event", category, action, label);
    }
}
