package com.mivorio.dev57219.app202438;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import twitter4j.Paging;

/**
 * What TweetFetchTask reports to its screen. The retry time is kept as milliseconds since the
 * epoch in a string, and an empty string means none.
 */
public interface TweetLoadCallback
{
    /**
     * Must not return null; the task calls equals on the value.
     */
    String getRetryTime();

    void setRetryTime(String retryTime);

    void onRateLimited(Date time);

    /**
     * tweets is null after a failed fetch.
     */
    void onTweetsLoaded(List tweets, HashMap pagination, boolean isForward, Paging paging);
}
