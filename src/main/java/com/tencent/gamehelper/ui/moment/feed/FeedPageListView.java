/*
 * Pages its feeds through the adapter's FeedLoader. reload asks for page 0. onScroll asks for
 * nextPage once the last row is visible, and the loading and hasMore flags keep it to one request
 * at a time and none after the last page. Results come back through onPageLoaded, which switches
 * to the activity's UI thread, gives the feeds to the adapter's setPage and moves nextPage on.
 * setActivity and setFeedAdapter must come before the first load. After release, results and
 * scroll loads are ignored.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.circle.FeedListAdapter;

import java.util.List;

/**
 * A feed list that loads the next page when it reaches its end and reloads on a pull.
 */
public class FeedPageListView extends ListView implements AbsListView.OnScrollListener {

    private Activity activity;
    private FeedListAdapter feedAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Tells whether updateView has made its first load yet.
     */
    private boolean started;
    private boolean loading;
    private boolean hasMore;
    /**
     * nextPage moves to page + 1 only after a page arrives. If a page fails, the same page is
     * asked for on the next scroll.
     */
    private int nextPage;

    public FeedPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFeedAdapter(FeedListAdapter adapter) {
        feedAdapter = adapter;
        // The platform list gets the same adapter, so setPage's notifications redraw this view.
        setAdapter(adapter);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        swipeRefreshLayout = layout;
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /**
     * The first call loads the first page; later ones redraw the rows.
     */
    public void updateView(int type) {
        if (!started) {
            started = true;
            // The first update loads page 0, and later updates only redraw.
            reload();
        } else {
            feedAdapter.notifyDataSetChanged();
        }
    }

    public void reload() {
        // hasMore is left as it was until page 0 answers.
        nextPage = 0;
        loading = true;
        feedAdapter.getLoader().load(0);
    }

    public void release() {
        activity = null;
    }

    /**
     * Called off the main thread with a page's feeds, or null and the server's message.
     */
    public void onPageLoaded(final int page, final List<FeedItem> feeds, final boolean more, final String msg) {
        // Read once into host, so the runnable keeps a usable activity even if release runs
        // meanwhile.
        final Activity host = activity;
        if (host == null) {
            return;
        }
        host.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared even when the page failed, so a later scroll or pull can try again.
                loading = false;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A null list means the request failed: only the message is shown, and the rows,
                // hasMore and nextPage stay as they were.
                if (feeds == null) {
                    Toast.makeText(host, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                feedAdapter.setPage(page, feeds);
                hasMore = more;
                // For example, once page 2 arrives, the next scroll asks for page 3.
                nextPage = page + 1;
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is visible when first + visible reaches total, for example 10 + 5 >= 15. An
        // empty list gives 0 + 0 >= 0, but no page has yet set hasMore, so scrolling alone never
        // starts the first load.
        if (!loading && hasMore && activity != null && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            feedAdapter.getLoader().load(nextPage);
        }
    }
}
