package com.mivorio.dev57219.app202438;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Wraps the screen's ListView (id android.R.id.list). The refresh indicator is the list's first
 * header row; a pull down at the top or up at the end, longer than PULL_DP, calls the listener.
 */
public class PullToRefreshListView extends FrameLayout
{
    /**
     * Measured in dp, so the same finger distance triggers a pull on any screen density.
     */
    private static final int PULL_DP = 60;

    private final RowList listView;
    private final ProgressBar indicator;
    private RefreshListener listener;
    private float downY;

    public PullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        listView = new RowList(context);
        // Lets the screen find this list by the standard list id.
        listView.setId(android.R.id.list);
        indicator = new ProgressBar(context);
        indicator.setVisibility(View.GONE);
        FrameLayout indicatorRow = new FrameLayout(context);
        indicatorRow.addView(indicator, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Not selectable, and added first, so it is always position 0. Later headers follow it.
        listView.addHeaderView(indicatorRow, null, false);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public ListView getRefreshableView()
    {
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener)
    {
        listView.setOnScrollListener(scrollListener);
    }

    public void setOnRefreshListener(RefreshListener refreshListener)
    {
        listener = refreshListener;
    }

    /**
     * Only shows the indicator; onRefreshComplete hides it. A pull down calls this itself before
     * the listener.
     */
    public void setRefreshing()
    {
        indicator.setVisibility(View.VISIBLE);
    }

    public void onRefreshComplete()
    {
        indicator.setVisibility(View.GONE);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo()
    {
        // The activity registers this wrapper, so it answers the row info of its list.
        return listView.getContextMenuInfo();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Only the down and up points count; moves in between are ignored.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            downY = event.getY();
        }
        else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null)
        {
            // Pixels to dp. For example, 400 px at density 2 is 200 dp, past the 60 dp threshold.
            float pull = (event.getY() - downY) / getResources().getDisplayMetrics().density;
            // The idle indicator row has no height, so the top may show position 1 first.
            if (pull > PULL_DP && (listView.getChildCount() == 0
                    || listView.getFirstVisiblePosition() <= 1 && listView.getChildAt(0).getTop() >= 0))
            {
                setRefreshing();
                listener.onPullDown();
            }
            else if (pull < -PULL_DP && listView.getLastVisiblePosition() >= listView.getCount() - 1)
            {
                // A pull up calls the listener but shows no indicator.
                listener.onPullUp();
            }
        }
        // Pulls are never consumed, so the list still scrolls and clicks on every event.
        return super.dispatchTouchEvent(event);
    }

    /**
     * The list, with its row info for the long-press menu open to this package. The tweets arrive
     * after the screen restores its position, so a position asked for while the list has no rows
     * is applied again when the first rows are laid out.
     */
    static class RowList extends ListView
    {
        private Parcelable pendingState;
        private int pendingIndex = -1;
        private int pendingTop;

        RowList(Context context)
        {
            super(context);
        }

        @Override
        protected ContextMenu.ContextMenuInfo getContextMenuInfo()
        {
            return super.getContextMenuInfo();
        }

        @Override
        protected void layoutChildren()
        {
            // getCount includes the header rows, so this waits until at least one real row exists.
            if (getCount() > getHeaderViewsCount())
            {
                // A restored state takes precedence over a selection. Both are cleared after one
                // use, so later layouts keep the user's scroll.
                if (pendingState != null)
                {
                    super.onRestoreInstanceState(pendingState);
                }
                else if (pendingIndex >= 0)
                {
                    super.setSelectionFromTop(pendingIndex, pendingTop);
                }
                pendingState = null;
                pendingIndex = -1;
            }
            // Runs after the pending position is applied, so this layout already uses it.
            super.layoutChildren();
        }

        @Override
        public void setSelectionFromTop(int position, int y)
        {
            super.setSelectionFromTop(position, y);
            // Applied at once as well, but kept for later only while the list holds just its
            // headers.
            if (getCount() <= getHeaderViewsCount())
            {
                pendingIndex = position;
                pendingTop = y;
            }
        }

        /**
         * As with setSelectionFromTop, the state is kept while there are no rows yet.
         */
        @Override
        public void onRestoreInstanceState(Parcelable state)
        {
            super.onRestoreInstanceState(state);
            if (getCount() <= getHeaderViewsCount())
            {
                pendingState = state;
            }
        }
    }
}
