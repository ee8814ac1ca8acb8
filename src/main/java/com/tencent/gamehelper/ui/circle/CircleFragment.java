/*
 * Shows the circle feed: a paged list topped by a CircleHead header, filled by a FeedListAdapter
 * over a FeedLoader that the constructor creates. Feed storage events are registered in
 * onCreateView, and eventProc applies like, comment, add, modify and delete changes to the
 * adapter; onDestroyView unregisters them and releases the list and header. The list, swipe
 * container and float button are looked up in the activity in onActivityCreated, so the host
 * layout must contain them. A filter change in the header reloads the list.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.ui.moment.FeedLoader;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.callback.MomentCallback;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class CircleFragment extends MomentBaseFragment implements View.OnClickListener,
        EventListener, MomentCallback {

    private FeedPageListView feedListView;
    private CircleHead headView;

    private FeedListAdapter feedAdapter;

    private EventManager eventManager;

    public CircleFragment() {
        // The loader exists from construction, before any view, so it is ready when
        // onActivityCreated binds it.
        feedLoader = new FeedLoader();
        feedLoader.init(1L, 0, 5);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle, container, false);

        // A fresh manager is created on each view creation, and onDestroyView unregisters all of
        // its listeners, so each create and destroy pair stays balanced.
        eventManager = new EventManager();
        eventManager.register(EventId.ON_STG_FEED_LIKE_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_ADD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_MOD, this);
        eventManager.register(EventId.ON_STG_FEED_ITEM_DEL, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_ADD, this);
        eventManager.register(EventId.ON_STG_FEED_COMMENT_DEL, this);

        view.findViewById(R.id.back).setOnClickListener(this);
        View bottomLine = view.findViewById(R.id.view_bottom);
        // Both divider lines are optional in the layout, and their backgrounds are cleared only
        // when they are present.
        if (bottomLine != null) {
            bottomLine.setBackgroundDrawable(null);
        }
        View topLine = view.findViewById(R.id.view_top);
        if (topLine != null) {
            topLine.setBackgroundDrawable(null);
        }
        ImageView rightMenu = (ImageView) view.findViewById(R.id.more_menu);
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("CircleFragment", "onViewCreated titlebar:" + getActivity().findViewById(R.id.moment_title_bar));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("CircleFragment", "onActivityCreated titlebar:" + getActivity().findViewById(R.id.moment_title_bar));

        // These views come from the activity's view tree rather than from this fragment's view, so
        // they are found only after the activity's content exists.
        feedListView = (FeedPageListView)getActivity().findViewById(R.id.clique_listview);
        feedListView.setActivity(getActivity());

        headView = new CircleHead(getActivity());
        // The chosen index is not passed on; any filter change just triggers a full reload.
        headView.getFilterBar().setFilterListener(new CircleFilterBar.OnFilterSelectedListener() {
            @Override
            public void onFilterSelected(int index) {
                refreshFeed();
            }
        });
        feedListView.addHeaderView(headView);

        feedAdapter = new FeedListAdapter(getActivity(), feedListView, feedLoader);
        feedListView.setFeedAdapter(feedAdapter);
        // Binds the loader to this fragment as the callback and to the list it fills.
        feedLoader.bind(this, feedListView);

        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_container);
        feedListView.setSwipeRefreshLayout(swipeLayout);

        //悬浮按钮
        View floatButton = getActivity().findViewById(R.id.clique_create_float);
        floatButton.setVisibility(View.VISIBLE);
        floatButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        feedListView.updateView(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                getActivity().finish();
                break;
            }
            case R.id.clique_create_float: {
                GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
                // The submit screen opens only when a game is current and checkRoleBind returns
                // true for it.
                if (game != null && RoleBindAlertActivity.checkRoleBind(game.f_gameId, getActivity())) {
                    Intent intent = new Intent(getActivity(), SubmitMomentActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            //点赞
            case ON_STG_FEED_LIKE_MOD: {
                // Events can arrive while the fragment is detached or before the adapter has been
                // created; such events are dropped.
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                FeedItem feedItem = (FeedItem)param;
                // Likes pass 2 to updateFeed, comments pass 3, and item additions or changes pass
                // 1.
                feedAdapter.updateFeed(feedItem, 2);
                break;
            }
            //评论
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL: {
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                // Comment events carry a map with the affected feed under the "feed" key, not a
                // bare FeedItem.
                Map<String, Object> map = (HashMap<String, Object>)param;
                FeedItem feedItem = (FeedItem)map.get("feed");
                feedAdapter.updateFeed(feedItem, 3);
                break;
            }
            case ON_STG_FEED_ITEM_ADD:
            case ON_STG_FEED_ITEM_MOD: {
                FeedItem feedItem = (FeedItem)param;
                // Only feeds whose user id matches the loader's userId are applied; this check
                // comes before the detach guard.
                if (feedItem.f_userId != feedLoader.userId) {
                    return;
                }
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                feedAdapter.updateFeed(feedItem, 1);
                break;
            }
            case ON_STG_FEED_ITEM_DEL: {
                if (getActivity() == null || feedAdapter == null) {
                    return;
                }
                FeedItem feedItem = (FeedItem)param;
                feedAdapter.removeFeed(feedItem);
                break;
            }
        }
    }

    public void refreshFeed() {
        // Does nothing before onActivityCreated has found the list.
        if (feedListView != null) {
            feedListView.reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops every listener registered in onCreateView, so no event reaches this fragment after
        // its view is gone.
        eventManager.unregisterAll();
        if (feedListView != null) {
            feedListView.release();
        }
        if (headView != null) {
            headView.release();
        }
    }

}
