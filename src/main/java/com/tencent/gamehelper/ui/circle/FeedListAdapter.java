/*
 * Holds a feed list's rows and shows each one as a two-line platform row: the text, then the time
 * with like and comment counts. FeedPageListView passes pages in through setPage. updateFeed and
 * removeFeed change single rows. Every lookup goes through indexOf, which compares f_feedId, so a
 * feed's id is its identity for de-duplication, replacement, removal and getItemId. Rows change
 * only on the calling thread, and each change ends with notifyDataSetChanged.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.FeedLoader;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per feed: its text, then its time, likes and comments.
 */
public class FeedListAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private final Activity activity;
    /**
     * Handed out through getLoader so the list view can request pages from the same loader.
     */
    private final FeedLoader loader;
    private final List<FeedItem> feeds = new ArrayList<>();

    public FeedListAdapter(Activity activity, FeedPageListView listView, FeedLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public FeedLoader getLoader() {
        return loader;
    }

    /**
     * Page 0 replaces the rows; a later page adds below them the feeds not already listed.
     */
    public void setPage(int page, List<FeedItem> items) {
        // Page 0 is a fresh start, such as a pull to refresh, so rows from earlier loads are
        // dropped before the new ones go in.
        if (page == 0) {
            feeds.clear();
        }
        // Each added feed is checked against the rows as they stand, so repeats inside items are
        // skipped too. For example, a page holding ids 7, 8, 7 adds only 7 and 8.
        for (FeedItem item : items) {
            if (indexOf(item) < 0) {
                feeds.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A linear scan by id that returns -1 when the id is absent. setPage calls it once per
     * incoming feed, so its cost grows with rows times page size.
     */
    private int indexOf(FeedItem feed) {
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).f_feedId == feed.f_feedId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the feed with the same id; type 1 adds it on top when it is new.
     */
    public void updateFeed(FeedItem feed, int type) {
        // An existing row is replaced in place and keeps its position.
        int i = indexOf(feed);
        if (i >= 0) {
            feeds.set(i, feed);
            notifyDataSetChanged();
        } else if (type == 1) {
            feeds.add(0, feed);
            notifyDataSetChanged();
        }
    }

    public void removeFeed(FeedItem feed) {
        int i = indexOf(feed);
        if (i >= 0) {
            feeds.remove(i);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The feed id doubles as the row id.
        return feeds.get(position).f_feedId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, because every row has the same two-line layout.
        View row = convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        FeedItem feed = feeds.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(feed.f_text);
        ((TextView) row.findViewById(android.R.id.text2)).setText(TimeUtils.formatTime(feed.f_time)
                + "  赞 " + feed.f_likeNum + "  评论 " + feed.f_commentNum);
        return row;
    }
}
