/*
 * Drives the Twitter screen through Robolectric against a single local TwitterApiServer shared by
 * every test. Each test gets a fresh temporary copy of the timeline file and a limit of 100, and
 * AsyncTasks run inline. Helpers open the screen, click Refresh, add a newer tweet at the front of
 * the file and fake a vertical pull. The tests check paging at both ends, rate limiting, recovery
 * after a failed fetch, taps, long presses and keeping the scroll position.
 */
package com.mivorio.dev57219.app202438;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import ads.AdBanner;
import twitterapi.TwitterApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Twitter11520Test
{
    private static TwitterApiServer api;
    private Path data;

    @BeforeClass
    public static void startApi() throws Exception
    {
        // twitter4j reads its settings once, so one stand-in serves every test.
        api = new TwitterApiServer(Paths.get("stubs/twitterapi/user_timeline.json"), 100, 60000);
        System.setProperty("twitter4j.restBaseURL", api.getBaseUrl());
    }

    @Before
    public void setUp() throws Exception
    {
        // Runs every AsyncTask on the calling thread, so a fetch has finished once the main looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A temporary copy lets addTweet edit the timeline without touching the shared file under
        // stubs/twitterapi.
        data = Files.createTempFile("timeline", ".json");
        Files.copy(Paths.get("stubs/twitterapi/user_timeline.json"), data, StandardCopyOption.REPLACE_EXISTING);
        // The file and limit are reset for each test, since an earlier test may have lowered the
        // limit to 1 or pointed at a missing file.
        api.configure(data, 100);
    }

    private static Twitter11520 open()
    {
        return Robolectric.buildActivity(Twitter11520.class).setup().get();
    }

    private static void refresh(Twitter11520 activity)
    {
        shadowOf(activity).clickMenuItem(R.id.refresh);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at a list position; the empty indicator row may sit above the first child. */
    private static android.view.View row(Twitter11520 activity, int position)
    {
        // Child indexes start at the first visible position, so the position is shifted by it; for
        // example, position 3 with position 0 visible is child 3.
        return activity.getListView().getChildAt(position - activity.getListView().getFirstVisiblePosition());
    }

    private static long idAt(Twitter11520 activity, int index)
    {
        // Adapter indexes count tweets only, without the two header rows. Index 0 is list position
        // 2, and list position 3 is index 1, id 1029.
        return ((Tweet) activity.getListAdapter().getItem(index)).getId();
    }

    private void addTweet(long id) throws Exception
    {
        String json = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        // Inserts the new status right after the array's opening bracket, making it the first and
        // newest entry. It has an id and a screen name, so Tweet.isValid holds for it.
        Files.write(data, json.replaceFirst("\\[", "[{\"id\":" + id
                + ",\"text\":\"New\",\"user\":{\"id\":7,\"name\":\"Example\",\"screen_name\":\"example\"}},")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void pull(Twitter11520 activity, float distance)
    {
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp and x, so only y differs. The pull is that difference
        // divided by the display density, and 400 pixels stays past the 60 dp threshold unless the
        // density exceeds about 6.6.
        activity.pullRefreshList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.pullRefreshList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300 + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheFirstPageNewestFirstUnderTheHeaderRows()
    {
        Twitter11520 activity = open();

        // The first page holds 20 tweets, newest first, from 1030 down to 1011. The two header
        // rows are the refresh indicator row and the ad banner at position 1.
        assertEquals(20, activity.getListAdapter().getCount());
        assertEquals(1030, idAt(activity, 0));
        assertEquals(1011, idAt(activity, 19));
        assertEquals(2, activity.getListView().getHeaderViewsCount());
        assertTrue(row(activity, 1) instanceof AdBanner);
        assertEquals(Arrays.asList("screen_start", "Twitter"), Analytics.tracker.getHits().get(0));
    }

    @Test
    public void refreshInsertsOnlyNewerTweetsOnTop() throws Exception
    {
        Twitter11520 activity = open();
        addTweet(1031);

        refresh(activity);

        // Only the status newer than 1030 is added on top, giving 21 rows rather than a second
        // copy of the first page.
        assertEquals(21, activity.getListAdapter().getCount());
        assertEquals(1031, idAt(activity, 0));
        assertEquals(1030, idAt(activity, 1));
    }

    @Test
    public void pullsLoadNewerAtTheTopAndOlderAtTheEnd() throws Exception
    {
        Twitter11520 activity = open();
        addTweet(1031);
        ListView list = activity.getListView();

        // A downward pull at the top loads newer tweets, so 1031 comes first.
        pull(activity, 400);
        assertEquals(1031, idAt(activity, 0));

        // Scrolling to the last row lets the upward pull pass the end check. The older page adds
        // 10 tweets, 21 + 10 = 31, ending at 1001.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(activity, -400);
        assertEquals(31, activity.getListAdapter().getCount());
        assertEquals(1001, idAt(activity, 30));
    }

    @Test
    public void rateLimitShowsMinutesAndStopsAskingUntilTheReset()
    {
        // With a limit of 1, the refresh after the first load is refused as rate limited, and a
        // future retry time is stored.
        api.configure(data, 1);
        Twitter11520 activity = open();

        refresh(activity);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Rate limit exceeded. Try again in \\d+ minutes."));
        assertTrue(Long.parseLong(activity.getRetryTime()) > System.currentTimeMillis());

        // The second refresh must not reach the server: the request count stays the same, and the
        // toast comes from the stored retry time.
        int requests = api.getRequests();
        ShadowToast.reset();
        refresh(activity);
        assertEquals(requests, api.getRequests());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Rate limit exceeded."));
    }

    @Test
    public void aFailedFetchEndsTheLoadSoTheNextOneRuns()
    {
        // A missing data file makes the first fetch fail and leaves no rows. The refresh after the
        // file is restored shows that the screen was not left stuck mid-load.
        api.configure(Paths.get("missing.json"), 100);
        Twitter11520 activity = open();
        assertEquals(0, activity.getListAdapter().getCount());

        api.configure(data, 100);
        refresh(activity);
        assertEquals(20, activity.getListAdapter().getCount());
    }

    @Test
    public void tapOpensTheTweetInTheAppThenTheWebThenShowsAToast()
    {
        Twitter11520 activity = open();
        ListView list = activity.getListView();

        // Position 3 is adapter index 1 behind the two headers, the tweet with id 1029.
        list.performItemClick(row(activity, 3), 3, 0);
        // The first tap targets the Twitter app by package, and the click is tracked as the last
        // analytics hit.
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals("twitter://tweet?status_id=1029", app.getDataString());
        assertEquals("com.twitter.android", app.getPackage());
        assertEquals(Arrays.asList("event", "Twitter", "Item Clicked", "Twitter Client"),
                Analytics.tracker.getHits().get(Analytics.tracker.getHits().size() - 1));

        // checkActivities makes startActivity fail for intents nothing resolves. The second tap
        // then falls through to the mobile web URL once a browser is registered for it, and the
        // third falls through to a toast once the browser is removed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.twitter.com/example/status/1029"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        list.performItemClick(row(activity, 3), 3, 0);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(web, "browser");
        list.performItemClick(row(activity, 3), 3, 0);
        assertEquals("Error loading Twitter URL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressMenuSharesAndFollowsTheRowsTweet()
    {
        Twitter11520 activity = open();

        // The long-press menu takes the author's name as its title. Item 0 shares the text through
        // a chooser, and item 1 opens the author's profile.
        row(activity, 3).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Example", shadowOf(menu).getTitle().toString());
        shadowOf(menu).clickOnItem(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Tweet number 29 from the example account. -- Example (@example)",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        row(activity, 3).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("twitter://user?screen_name=example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void scrollPositionSurvivesRecreationAndReopening()
    {
        // Position 12 must survive recreate, which restores state before the tweets arrive. It
        // must also survive a fresh open after destroy, so the position has to outlast the
        // activity's own saved state.
        ActivityController<Twitter11520> controller = Robolectric.buildActivity(Twitter11520.class).setup();
        controller.get().getListView().setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, controller.get().getListView().getFirstVisiblePosition());

        controller.pause().stop().destroy();
        assertEquals(12, open().getListView().getFirstVisiblePosition());
    }
}
