/*
 * Stand-in for the analytics service's tracker: records each hit it is sent, in order, instead of
 * sending it.
 */
package analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tracker
{
    private final Context context;
    private final List<List<String>> hits = new ArrayList<List<String>>();

    public Tracker(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }

    public void send(String... fields)
    {
        hits.add(Arrays.asList(fields));
    }

    public List<List<String>> getHits()
    {
        return hits;
    }
}
