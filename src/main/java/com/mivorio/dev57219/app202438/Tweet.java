package com.mivorio.dev57219.app202438;

/**
 * One status of a timeline, as the list shows it. A tweet is valid when it has an id and a screen
 * name, which the tweet and profile URLs need.
 */
public class Tweet
{
    private final long id;
    private final String name;
    private final String screenName;
    private final String text;

    public Tweet(long id, String name, String screenName, String text)
    {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.text = text;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getScreenName()
    {
        return screenName;
    }

    public String getText()
    {
        return text;
    }

    public boolean isValid()
    {
        // The id must be positive and the screen name non-null and non-empty. An id of 0 or a
        // screen name of "" makes the tweet invalid. name and text may be null.
        return id > 0 && screenName != null && !screenName.equals("");
    }
}
