package com.tencent.gamehelper.ui.moment;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.callback.MomentCallback;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a user's feeds from the server a page at a time, for the list it is bound to.
 */
public class FeedLoader {

    public long userId;
    private int type;
    private int pageSize;
    private FeedPageListView listView;

    public void init(long userId, int type, int pageSize) {
        this.userId = userId;
        this.type = type;
        this.pageSize = pageSize;
    }

    /**
     * The loaded pages go to the list; the page itself needs no call.
     */
    public void bind(MomentCallback callback, FeedPageListView listView) {
        this.listView = listView;
    }

    /**
     * Pages count from 0; the list gets the page's feeds and whether more follow.
     */
    public void load(final int page) {
        BaseNetScene scene = new BaseNetScene("/feeds", "userId", userId, "type", type,
                "page", page, "pageSize", pageSize);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int result, int returnCode, String msg, JSONObject response, Object scene) {
                List<FeedItem> feeds = new ArrayList<>();
                boolean hasMore = false;
                if (result == 0 && returnCode == 0) {
                    JSONObject data = response.optJSONObject("data");
                    JSONArray list = data.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        feeds.add(new FeedItem(list.optJSONObject(i)));
                    }
                    hasMore = data.optBoolean("hasMore");
                } else {
                    feeds = null;
                }
                listView.onPageLoaded(page, feeds, hasMore, msg);
            }
        });
        NetSceneQueue.getInstance().push(scene);
    }
}
