/*
 * Shows a pull-to-refresh list of tweets for a screen name read from string resources, fetching
 * pages with TweetFetchTask and receiving the results through the TweetLoadCallback methods.
 * loadOlder and loadNewer build a Paging from the last or first adapter item, set the loading flag
 * and start a task. onTweetsLoaded or onRateLimited then adds rows or reports the limit, clears
 * the flag and calls hideProgress. Row positions from the list go through adjustPosition before
 * any adapter lookup. Taps and context-menu items open the tweet or its author in the Twitter app
 * or a browser, or share its text. The scroll position is saved to activity preferences on pause
 * and restored on create.
 */
package com.mivorio.dev57219.app202438;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;

public class Twitter11520 extends SherlockListActivity implements View.OnClickListener, AbsListView.OnScrollListener, TweetLoadCallback
{
    PullToRefreshListView pullRefreshList;

    /**
     * Static, so the values read in onCreate are shared by every instance of this activity.
     * screenName is the argument each TweetFetchTask is executed with.
     */
    private static String screenName = "";
    private static String listName = "";
    private static String searchString = "";
    int themeId = -1;
    /**
     * Starts true and is set false in onCreate when no ad view can be created. adjustPosition and
     * the adapter both depend on it to skip the header row.
     */
    private boolean showHeader = true;
    private int headerCount = 0;

    /**
     * Pagination values keyed by string. The map is shared with every TweetFetchTask, and
     * onTweetsLoaded adds only keys not already present, so the first value stored for a key is
     * kept.
     */
    private final ConcurrentHashMap pageData = new ConcurrentHashMap(20);
    private final int offset = 0;
    private View footerView = null;
    private Parcelable listState;

    private Toast toast = null;

    private MenuItem refreshItem;

    private boolean hasMore = false;
    private boolean hasError = false;
    /**
     * Prevents overlapping fetches: loadNewer and loadOlder set it and return early while it is
     * set. Only onTweetsLoaded and onRateLimited clear it.
     */
    private boolean loading = false;
    private TweetFetchTask loadTask = null;

    /**
     * Maps a list row position to an adapter index by skipping one leading row, plus one more when
     * the ad header is shown. For example, row 3 with the header maps to index 1. A header row
     * maps to -1, which the callers ignore.
     */
    private int adjustPosition(int position)
    {
        int adjPosition = position;

        adjPosition -= 1;
        if (showHeader)
        {
            adjPosition -= 1; // Adjust for header view.
        }

        adjPosition = (adjPosition < 0) ? -1 : adjPosition;

        return adjPosition;
    }

    private static String buildTweetUrl(Tweet tweet, int mode, boolean native_url)
    {
        String url = null;

        if (tweet != null)
        {
            switch (mode)
            {
                case 1:  // Follow
                    url = "";
                    if (tweet.isValid())
                    {
                        if (native_url)
                            url = "twitter://user?screen_name=" + tweet.getScreenName();
                        else
                            url = "https://mobile.twitter.com/" + tweet.getScreenName();
                    }
                    break;
                default: // View
                    url = "";
                    if (tweet.isValid())
                    {
                        String screen_name = tweet.getScreenName();
                        long tweet_id = tweet.getId();
                        if (native_url)
                            url = "twitter://tweet?status_id=" + tweet_id;
                        else
                            url = "https://mobile.twitter.com/" + screen_name + "/status/" + tweet_id;
                    }
                    break;
            }
        }

        return url;
    }

    /**
     * Expects a position already passed through adjustPosition, so negative header positions
     * return at once. Mode follows buildTweetUrl: 0 views the tweet and 1 follows its author.
     */
    private void openTweet(int position, int mode)
    {
        if (position < 0)
            return;
        TweetListAdapter tweetListAdapter = (TweetListAdapter) getListAdapter();
        if ((tweetListAdapter.getCount() == 0) || (tweetListAdapter == null))
            return;

        Tweet tweet = null;
        try
        {
            tweet = tweetListAdapter.getItem(position);
        }
        catch (IndexOutOfBoundsException ioobe)
        {
        }
        if (tweet == null)
            return;

        // The native scheme is tried first, and the web URL is rebuilt only if the Twitter app
        // cannot handle it.
        String url = buildTweetUrl(tweet, mode, true);
        if (url == null || url.equals(""))
            return;

        try
        {
            // Attempt to access the correct package directly.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Restricting the intent to the Twitter app's package makes startActivity throw
            // ActivityNotFoundException when that app is absent, which drives the fallback below.
            intent.setPackage("com.twitter.android");
            startActivity(intent);
            Analytics.trackEvent("Twitter", "Item Clicked", "Twitter Client");
        }
        catch (ActivityNotFoundException anfe)
        {
            // Falls back through BrowserLauncher.openUrl, then openInBrowser, and finally a toast
            // when neither one finds an activity.
            url = buildTweetUrl(tweet, mode, false);
            try
            {
                BrowserLauncher.openUrl(this, url);
            }
            catch (ActivityNotFoundException anfe2)
            {
                try
                {
                    BrowserLauncher.openInBrowser(this, url);
                    Analytics.trackEvent("Twitter", "Item Clicked", "Browser");
                }
                catch (ActivityNotFoundException anfe2a)
                {
                    Toast.makeText(this, "Error loading Twitter URL", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void loadTweets(Paging paging, boolean isForward)
    {
        TweetFetchTask ft = new TweetFetchTask(pageData, this, paging, isForward);
        ft.execute(screenName);
    }

    /**
     * Returns null when the adapter is empty or its last item is invalid, so the first load in
     * onCreate passes a null Paging to the task.
     */
    private Paging getOldestPaging()
    {
        Paging paging = null;

        TweetListAdapter tweetListAdapter = (TweetListAdapter) getListAdapter();
        if (tweetListAdapter != null)
        {
            int pos = tweetListAdapter.getCount() - 1;
            if (pos >= 0)
            {
                try
                {
                    if (pos < tweetListAdapter.getCount())
                    {
                        Tweet tweet = tweetListAdapter.getItem(pos);
                        if (tweet != null && tweet.isValid())
                        {
                            paging = new Paging();
                            // Subtracting one keeps the oldest shown tweet out of the next page.
                            // If the last row has id 500, the request asks for ids up to 499.
                            paging.setMaxId(tweet.getId() - 1);
                        }
                    }
                }
                catch (ArrayIndexOutOfBoundsException aioobe)
                {
                    aioobe.printStackTrace();
                }
            }

        }

        return paging;
    }

    // Calc since_id
    private Paging getNewestPaging()
    {
        // Always returns a Paging object; since_id is set only when the first row holds a valid
        // tweet, so an empty list gives a Paging with no bounds.
        Paging paging = new Paging();

        TweetListAdapter tweetListAdapter = (TweetListAdapter) getListAdapter();
        if (tweetListAdapter != null)
        {
            int pos = 0;
            try
            {
                if (tweetListAdapter.getCount() > pos)
                {
                    Tweet tweet = tweetListAdapter.getItem(pos);
                    if (tweet != null && tweet.isValid())
                    {
                        paging.setSinceId(tweet.getId());
                    }
                }
            }
            catch (ArrayIndexOutOfBoundsException aioobe)
            {
                aioobe.printStackTrace();
            }
        }

        return paging;
    }

    /**
     * Fetches tweets newer than the top row. The result is inserted at the top of the list in
     * onTweetsLoaded because isForward is true.
     */
    final void loadNewer()
    {
        if (loading)
            return;
        loading = true;

        showProgress();

        Paging paging = getNewestPaging();
        loadTweets(paging, true);
    }

    /**
     * Fetches tweets older than the bottom row. The results are appended at the end because
     * isForward is false.
     */
    final void loadOlder()
    {
        if (loading)
            return;
        loading = true;

        showProgress();

        Paging paging = getOldestPaging();
        loadTweets(paging, false);
    }

    // TweetLoadCallback implementation

    @Override
    public final String getRetryTime()
    {
        // Reads the retry time saved by setRetryTime from the TWITTER_PREFS store. Returns an
        // empty string when nothing has been saved.
        String result = "";

        SharedPreferences sp = getSharedPreferences(
                "TWITTER_PREFS", Context.MODE_PRIVATE);
        if (sp != null)
        {
            result = sp.getString("RETRY_TIME", "");
        }

        return result;
    }

    @Override
    public final void setRetryTime(String retryTime)
    {
        // A null value is ignored, so any earlier saved retry time stays in place. commit writes
        // to storage synchronously.
        if (retryTime != null)
        {
            SharedPreferences sp = getSharedPreferences(
                    "TWITTER_PREFS", Context.MODE_PRIVATE);
            if (sp != null)
            {
                SharedPreferences.Editor sp_editor = sp.edit();
                if (sp_editor != null)
                {
                    sp_editor.putString("RETRY_TIME", retryTime);
                    sp_editor.commit();
                }
            }
        }
    }

    @Override
    public final void onRateLimited(Date time)
    {
        String text = "";

        // The difference is measured from now to the limit reset time given by the fetch task.
        long timeMilis = time.getTime();
        long currentTimeMilis = System.currentTimeMillis();
        long timeDiff = timeMilis - currentTimeMilis; // Difference in milliseconds
        // Any non-zero difference is shown in whole minutes, and only an exact match shows the
        // clock time.
        if (timeDiff != 0)
        {
            // Calculate minutes
            long timeDiffMinutes = (timeDiff / (60 * 1000));
            // Integer division truncates, so 150000 ms gives 2 minutes. A reset time in the past
            // or under a minute away gives 0 or less, which is shown as 1 minute.
            if (timeDiffMinutes <= 0)
                timeDiffMinutes = 1;
            text = "Rate limit exceeded. Try again in " + timeDiffMinutes + " minutes.";
        }
        else
        {
            // Twelve-hour clock with seconds and an AM/PM marker, in the device's default time
            // zone.
            SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss aa");
            format.setTimeZone(TimeZone.getDefault());
            String formattedTimeOnly = format.format(time);
            text = "Rate limit exceeded. Try again at: " + formattedTimeOnly;
        }

        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        if (toast != null)
        {
            toast.show();
        }
        hideProgress();
        loading = false;
    }

    @Override
    public final void onTweetsLoaded(List tweets, HashMap pagination,
                                     boolean isForward, Paging paging)
    {
        TweetListAdapter tweetListAdapter = (TweetListAdapter) getListAdapter();
        if (tweetListAdapter != null && tweets != null)
        {
            // Walking the list from its end and inserting each tweet at index 0 keeps the batch's
            // own order on top. A batch [C, B, A] inserts A, then B, then C, so it ends as C, B, A
            // above the old rows.
            if (isForward) // Scrolling up?
            {
                ListIterator li = tweets.listIterator(tweets.size());
                while (li.hasPrevious())
                {
                    Tweet tweet = (Tweet) li.previous();
                    if ((tweet != null) && tweet.isValid())
                    {
                        // Skips the tweet whose id equals since_id so the row already on top is
                        // not repeated. No tweet is inserted when paging is null.
                        if ((paging != null) && (tweet.getId() != paging.getSinceId()))
                        {
                            tweetListAdapter.insert(tweet, 0);
                        }
                    }
                }
            }
            else
            {
                Iterator it = tweets.iterator();
                while (it.hasNext())
                {
                    Tweet tweet = (Tweet) it.next();
                    // Older tweets are appended in the order received, without the validity check
                    // used for newer ones.
                    tweetListAdapter.add(tweet);
                }
            }
        }

        if (pagination != null)
        {
            Set<Map.Entry<String, String>> entrySet = pagination.entrySet();
            for (Map.Entry<String, String> entry : entrySet)
            {
                // Existing keys are never overwritten; only keys missing from pageData are copied
                // in.
                String str = (String) pageData.get(entry.getKey());
                if (str == null)
                {
                    pageData.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Clearing the task before hideProgress means hideProgress does not cancel it.
        loadTask = null;
        hideProgress();
        loading = false;
    }

    @Override
    public void onClick(View view)
    {
    }

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item)
    {
        boolean result = true;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        // Converts the clicked row to an adapter index; the header rows become -1.
        position = adjustPosition(position);
        switch (item.getItemId())
        {
            case R.id.share:
                // A header row has no tweet to share, so the item is passed to the superclass.
                if (position < 0)
                {
                    result = super.onContextItemSelected(item);
                    break;
                }
                Intent intent = createShareIntent(position);
                if (intent != null)
                {
                    try
                    {
                        // The chooser is started directly; if no activity can take it, the
                        // exception is ignored and nothing happens.
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException anfe)
                    {
                    }
                }
                break;
            case R.id.follow_user:
                // openTweet itself returns early for a negative position, so no check is needed
                // here.
                openTweet(position, 1);
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.twitter_list);

        Analytics.init(this);

        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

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

        // The ad view must be added as a header before setListAdapter runs.
        if (showHeader)
        {
            View headerView = AdHelper.createAdView(getLayoutInflater());
            // showHeader is updated before the adapter is built, so the adapter and adjustPosition
            // only skip a header that exists.
            showHeader = (headerView != null);

            if (headerView != null)
            {
                ListView lv = this.getListView();
                lv.addHeaderView(headerView);
                headerCount--;
            }
        }

        // Overwrites the static search fields each time the activity is created.
        Resources resources = getApplicationContext().getResources();
        if (resources != null)
        {
            screenName = resources.getString(R.string.Twitter11520_screen_name);
            listName = resources.getString(R.string.Twitter11520_list_name);
            searchString = resources.getString(R.string.Twitter11520_search_string);
        }

        // The adapter starts empty; rows arrive only through onTweetsLoaded.
        TweetListAdapter tweetListAdapter = new TweetListAdapter(
                this,
                new ArrayList(),
                this.getListView(),
                showHeader
        );

        setListAdapter(tweetListAdapter);

        pullRefreshList = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
        if (pullRefreshList != null)
        {
            pullRefreshList.setOnScrollListener(this);
            registerForContextMenu(pullRefreshList);
            pullRefreshList.setOnRefreshListener(new RefreshListener(this));
        }

        if (pullRefreshList != null)
        {
            // Shows the refresh indicator before the first load; hideProgress ends it when the
            // task reports back.
            pullRefreshList.setRefreshing();
        }

        // With the adapter still empty, getOldestPaging returns null, so this first request has no
        // bounds.
        loadOlder();

        // Load last position
        SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
        if (sp != null)
        {
            int listIndex = sp.getInt("listIndex", 0);
            int listTop = sp.getInt("listTop", 0);

            ListView listView = pullRefreshList.getRefreshableView();
            listView.setSelectionFromTop(listIndex, listTop);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (menu == null)
            return;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        position = adjustPosition(position);

        if (position < 0)
            return;

        TweetListAdapter tweetListAdapter = (TweetListAdapter) getListAdapter();
        if (tweetListAdapter == null)
            return;
        Tweet tweet = tweetListAdapter.getItem(position);
        if (tweet == null)
            return;

        String name = tweet.getName();
        String screenName = tweet.getScreenName();

        // The menu title falls back from the display name to the screen name and then to
        // "Twitter".
        if (name == null || name.equals(""))
        {
            name = screenName;
        }
        if (name == null || name.equals(""))
        {
            name = "Twitter";
        }

        // The follow item names the author only when a screen name exists; both branches add the
        // share and follow items.
        if (screenName != null && !screenName.equals(""))
        {
            menu.setHeaderTitle(name);
            menu.add(Menu.NONE, R.id.share, Menu.NONE, "Share Tweet");
            menu.add(Menu.NONE, R.id.follow_user, Menu.NONE, "Follow @" + screenName);
        }
        else
        {
            menu.setHeaderTitle(name);
            menu.add(Menu.NONE, R.id.share, Menu.NONE, "Share Tweet");
            menu.add(Menu.NONE, R.id.follow_user, Menu.NONE, "Follow User");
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
                // Dialog id 0 is built by DialogHelper and filled in again by onPrepareDialog each
                // time it is shown.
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
        inflater.inflate(R.menu.twitter_list_options_menu, menu);
        ActionBarHelper.addCommonMenuItems(inflater, menu);
        // Kept so showProgress and hideProgress can swap its action view. If a load is already
        // running when the menu is built, the progress view is applied at once.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
        {
            showProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        int adjustedPosition = adjustPosition(position);
        // Mode 0 opens the tweet itself rather than its author.
        openTweet(adjustedPosition, 0);

        super.onListItemClick(l, v, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
            case R.id.refresh:
                // Manual refresh fetches only tweets newer than the top row; loadNewer ignores it
                // while another fetch is running.
                if (pullRefreshList != null)
                {
                    pullRefreshList.setRefreshing();
                }
                loadNewer();
                break;

            default:
                // Items not handled by ActionBarHelper go to the superclass, and false is returned
                // only when neither of them handles the item.
                if (!ActionBarHelper.handleOptionsItem(this, item))
                {
                    if (!super.onOptionsItemSelected(item))
                        result = false;
                }
                break;
        }

        return result;
    }

    protected void onPause()
    {
        super.onPause();

        // Save current position
        ListView listView = pullRefreshList.getRefreshableView();
        // Stores the adapter index of the first visible row and that row's top offset in pixels,
        // or 0 when the list has no child view. onCreate reads them back with setSelectionFromTop.
        int listIndex = listView.getFirstVisiblePosition();
        View view = getListView().getChildAt(0);
        int listTop = (view == null) ? 0 : view.getTop();
        SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
        if (sp != null)
        {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null)
            {
                editor.putInt("listIndex", listIndex);
                editor.putInt("listTop", listTop);
                editor.commit();
            }
        }
        // Ends the progress display when the activity is paused.
        hideProgress();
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
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        super.onRestoreInstanceState(state);

        // Kept until onResume, which applies it to the inner ListView and then clears it so it is
        // used only once.
        listState = state.getParcelable("listState");
    }

    protected void onResume()
    {
        super.onResume();

        if (listState != null)
        {
            ListView listView = pullRefreshList.getRefreshableView();
            listView.onRestoreInstanceState(listState);
            listState = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        ListView listView = pullRefreshList.getRefreshableView();
        // Stores the inner ListView's state under "listState", where onRestoreInstanceState looks
        // for it.
        listState = listView.onSaveInstanceState();
        outState.putParcelable("listState", listState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        TweetListAdapter tweetListAdapter = (TweetListAdapter) getListAdapter();
        if ((tweetListAdapter != null) && ((firstVisibleItem + visibleItemCount) >= totalItemCount) && (totalItemCount > 0))
        {
            if (tweetListAdapter.isEmpty())
            {
                // Do nothing until list is populated.
            }
            else
            {
                // Do nothing.
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // There is nothing to do here.
    }

    /**
     * Returns null for a header position, an empty adapter, a missing tweet or an invalid tweet.
     * Otherwise it returns a chooser that wraps a plain-text share intent.
     */
    private Intent createShareIntent(int position)
    {
        Intent result = null;

        if (position < 0)
            return result;

        TweetListAdapter tweetListAdapter = (TweetListAdapter) getListAdapter();
        if ((tweetListAdapter.getCount() == 0) || (tweetListAdapter == null))
            return null;

        Tweet tweet = null;
        try
        {
            tweet = tweetListAdapter.getItem(position);
        }
        catch (IndexOutOfBoundsException ioobe)
        {
        }
        if (tweet == null)
            return result;

        String text = "";
        if (tweet.isValid())
        {
            // Produces text such as "Hello -- Jane (@jane)": the tweet text, then the display name
            // and the screen name.
            text = tweet.getText() + " -- " + tweet.getName() + " (@" + tweet.getScreenName() + ")";
        }
        if (text == null || text.equals(""))
            return result;

        result = new Intent(Intent.ACTION_SEND);
        result.setType("text/plain");
        result.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser makes the user pick a target app each time instead of
        // using a default.
        result = Intent.createChooser(result, getString(R.string.share_using));

        return result;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActionBarHelper.applyTheme(getSupportActionBar(), themeId);

        Analytics.activityStart(this, "Twitter");
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        Analytics.activityStop(this);
    }

    /**
     * Does nothing until onCreateOptionsMenu has set refreshItem.
     */
    private void showProgress()
    {
        if (refreshItem != null)
        {
            refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
        }
    }

    /**
     * Called when a load ends and on pause. It restores the refresh item, ends the pull-to-refresh
     * indicator, removes any footer view and cancels a task that is still referenced.
     */
    private void hideProgress()
    {
        if (refreshItem != null)
        {
            refreshItem.setActionView(null);
        }
        if (pullRefreshList != null)
        {
            pullRefreshList.onRefreshComplete();
        }
        if (footerView != null)
        {
            ListView listView = pullRefreshList.getRefreshableView();
            listView.removeFooterView(footerView);
            footerView = null;
        }
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
