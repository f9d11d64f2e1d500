/*
 * Adapts the tweet list to two-line platform rows. ArrayAdapter supplies and recycles each row,
 * and getView then overwrites both text lines from the Tweet at that position.
 */
package com.mivorio.dev57219.app202438;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the timeline: the first line shows the name and @screen name, the second the text.
 */
public class TweetListAdapter extends ArrayAdapter<Tweet>
{
    public TweetListAdapter(Context context, List<Tweet> tweets, ListView listView, boolean showHeader)
    {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, tweets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // super.getView first writes the Tweet's toString into text1; the next line replaces it
        // with the name and @screen name.
        View row = super.getView(position, convertView, parent);
        Tweet tweet = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(tweet.getName() + "  @" + tweet.getScreenName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(tweet.getText());
        return row;
    }
}
