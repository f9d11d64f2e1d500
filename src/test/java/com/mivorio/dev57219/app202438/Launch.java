/*
 * Runs one screen under Robolectric as a manual check, picked by the activity system property, and
 * prints what it shows. For the Twitter screen it first starts a local TwitterApiServer and points
 * twitter4j at it. It then waits for rows or a toast and prints each tweet and any toast text. For
 * the web screen it prints the last loaded URL. Either way it idles the main looper, draws the
 * window into a bitmap and saves it as target/NAME.png.
 */
package com.mivorio.dev57219.app202438;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import twitterapi.TwitterApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: mvn -q test -Dtest=Launch -Dactivity=Twitter11520 (or Website90540). Starts the
 * Twitter API stand-in on loopback for the Twitter screen, runs the screen, prints what it shows
 * and writes target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
    @Test
    public void start() throws Exception
    {
        String name = System.getProperty("activity", "Twitter11520");
        if (name.equals("Twitter11520"))
        {
            // The data and limit properties choose the timeline file and the request limit. The
            // third argument is fifteen minutes in milliseconds, 15 × 60 × 1000 = 900000.
            TwitterApiServer api = new TwitterApiServer(
                    Paths.get(System.getProperty("data", "stubs/twitterapi/user_timeline.json")),
                    Integer.getInteger("limit", 900), 15 * 60 * 1000);
            // This must be set before the activity starts, since the fetch reads its twitter4j
            // settings from system properties.
            System.setProperty("twitter4j.restBaseURL", api.getBaseUrl());
        }
        Activity activity = Robolectric.buildActivity(Class.forName(getClass().getPackage().getName() + "." + name)
                .asSubclass(Activity.class)).setup().get();
        System.out.println("Title: " + activity.getTitle());
        if (activity instanceof Twitter11520)
        {
            ListAdapter rows = ((Twitter11520) activity).getListAdapter();
            // Polls for at most 200 × 50 ms = 10 seconds, idling the looper each time so the fetch
            // result gets delivered. It stops early once rows appear or a toast such as the
            // rate-limit message is shown.
            for (int i = 0; i < 200 && rows.isEmpty() && ShadowToast.getLatestToast() == null; i++)
            {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < rows.getCount(); i++)
            {
                Tweet tweet = (Tweet) rows.getItem(i);
                System.out.println(tweet.getName() + " @" + tweet.getScreenName() + ": " + tweet.getText());
            }
            if (ShadowToast.getLatestToast() != null)
            {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        else
        {
            System.out.println("URL: " + shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
        }
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size; native graphics mode makes the draw
        // produce real pixels.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png"))
        {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/" + name + ".png");
    }
}
