/*
 * Runs one timeline fetch off the main thread and reports back through TweetLoadCallback on the
 * main thread. doInBackground first checks the stored retry time and skips the network while that
 * time lies ahead. Otherwise it maps each twitter4j status to a Tweet and records the first and
 * last ids as newest_id and oldest_id. A rate-limit error stores the reset time through the
 * callback, and onPostExecute then calls onRateLimited instead of onTweetsLoaded.
 */
package com.mivorio.dev57219.app202438;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

/**
 * Fetches one page of a user timeline through twitter4j, which takes its settings from
 * twitter4j.properties and twitter4j.* system properties. While a stored retry time lies ahead,
 * the API is not asked and the callback hears onRateLimited.
 */
public class TweetFetchTask extends AsyncTask<String, Void, List<Tweet>>
{
    private final TweetLoadCallback callback;
    private final Paging paging;
    /**
     * Passed through untouched to onTweetsLoaded, together with paging.
     */
    private final boolean isForward;
    private final HashMap<String, String> pagination = new HashMap<String, String>();
    private Date resetTime = null;

    public TweetFetchTask(ConcurrentHashMap pageData, TweetLoadCallback callback, Paging paging, boolean isForward)
    {
        this.callback = callback;
        this.paging = paging;
        this.isForward = isForward;
    }

    @Override
    protected List<Tweet> doInBackground(String... screenNames)
    {
        String retryTime = callback.getRetryTime();
        Date storedReset = retryTime.equals("") ? null : new Date(Long.parseLong(retryTime));
        // A reset time already in the past counts as none, so the API is asked again. Setting
        // resetTime here makes onPostExecute report the limit without any request.
        if (storedReset != null && storedReset.getTime() > System.currentTimeMillis())
        {
            resetTime = storedReset;
            return null;
        }

        try
        {
            List<twitter4j.Status> statuses = new TwitterFactory().getInstance()
                    .getUserTimeline(screenNames[0], (paging != null) ? paging : new Paging());
            List<Tweet> tweets = new ArrayList<Tweet>();
            for (twitter4j.Status status : statuses)
            {
                tweets.add(new Tweet(status.getId(), status.getUser().getName(),
                        status.getUser().getScreenName(), status.getText()));
            }
            if (!tweets.isEmpty())
            {
                // newest_id comes from the first status and oldest_id from the last. For the test
                // timeline's first page these are 1030 and 1011. An empty result leaves both keys
                // out.
                pagination.put("newest_id", String.valueOf(tweets.get(0).getId()));
                pagination.put("oldest_id", String.valueOf(tweets.get(tweets.size() - 1).getId()));
            }
            return tweets;
        }
        catch (TwitterException te)
        {
            // Only a rate-limit error that carries a status records a reset time. Any other
            // failure leaves resetTime null, so onTweetsLoaded receives a null list.
            if (te.exceededRateLimitation() && te.getRateLimitStatus() != null)
            {
                // The reset time is in epoch seconds, so it is multiplied by 1000 to match the
                // millisecond string the callback keeps.
                resetTime = new Date(te.getRateLimitStatus().getResetTimeInSeconds() * 1000L);
                callback.setRetryTime(String.valueOf(resetTime.getTime()));
            }
        }
        catch (RuntimeException re)
        {
            // Missing settings fail here; the load ends with no tweets like any other failure.
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Tweet> tweets)
    {
        if (resetTime != null)
        {
            callback.onRateLimited(resetTime);
        }
        else
        {
            callback.onTweetsLoaded(tweets, pagination, isForward, paging);
        }
    }
}
