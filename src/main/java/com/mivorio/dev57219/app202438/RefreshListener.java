package com.mivorio.dev57219.app202438;

/**
 * Hands the pulls of PullToRefreshListView to the Twitter screen: down loads newer tweets, up
 * loads older ones.
 */
final class RefreshListener
{
    private final Twitter11520 activity;

    RefreshListener(Twitter11520 activity)
    {
        this.activity = activity;
    }

    /**
     * Runs on the touch's up event, after the indicator is already showing.
     */
    void onPullDown()
    {
        activity.loadNewer();
    }

    void onPullUp()
    {
        activity.loadOlder();
    }
}
