/*
 * Checks the circle feed and posting screens against a server holding one feed of user 2 and seven
 * feeds of the signed-in user 1, with ids 7 down to 1. It covers paging, reacting to feed events
 * posted through EventManager, and reloading when the filter wheel confirms a different entry. It
 * also covers the bound-role check before posting, a submitted moment showing at the top without
 * repeats on the next page, and ListTestFragment's ten rows and timed refresh.
 */
package com.tencent.gamehelper.ui.circle;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        signIn("{config: {user_id: '1', game_id: '10013', role_id: '1001'}, tables: {Role: ["
                + "{f_roleId: 1001, f_gameId: 10013, f_uin: '10001', f_roleName: '小明'}]}}");
        // Feed 50 of user 2 comes first, then the loop adds feeds 7 down to 1 for user 1, so user
        // 1's list starts with feed7.
        StringBuilder feeds = new StringBuilder("{feeds: [{feedId: 50, userId: 2, text: 'other'}");
        for (int id = 7; id > 0; id--) {
            feeds.append(", {feedId: ").append(id).append(", userId: 1, text: 'feed").append(id).append("'}");
        }
        serve(feeds.append("]}").toString());
    }

    private static FeedItem feed(String json) throws Exception {
        return new FeedItem(new JSONObject(json));
    }

    private FeedListAdapter feeds(CircleActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.clique_listview);
        return (FeedListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String text(FeedListAdapter adapter, int position) {
        return ((FeedItem) adapter.getItem(position)).f_text;
    }

    @Test
    public void circlePageLoadsPagesAndFollowsFeedEvents() throws Exception {
        CircleActivity activity = Robolectric.buildActivity(CircleActivity.class).setup().get();
        FeedListAdapter adapter = feeds(activity);
        // The first page holds five feeds.
        waitFor(() -> adapter.getCount() == 5);
        ListView list = (ListView) activity.findViewById(R.id.clique_listview);
        // Scrolling to the last row loads the next page, bringing all seven of user 1's feeds;
        // feed 50 of user 2 is never listed.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> adapter.getCount() == 7);
        assertEquals("feed1", text(adapter, 6));

        EventManager.postEvent(EventId.ON_STG_FEED_ITEM_ADD, feed("{feedId: 100, userId: 1, text: 'new'}"));
        // Only the add for user 1 is taken: the count goes from 7 to 8, and the new feed sits on
        // top.
        EventManager.postEvent(EventId.ON_STG_FEED_ITEM_ADD, feed("{feedId: 101, userId: 2, text: 'not mine'}"));
        assertEquals(8, adapter.getCount());
        assertEquals("new", text(adapter, 0));
        // Deleting feed 100 brings the count back to 7, with feed7 at 0 and feed6 at 1 again. The
        // like and comment events then update those two items in place.
        EventManager.postEvent(EventId.ON_STG_FEED_ITEM_DEL, feed("{feedId: 100}"));
        EventManager.postEvent(EventId.ON_STG_FEED_LIKE_MOD, feed("{feedId: 7, userId: 1, text: 'feed7', likeNum: 9}"));
        EventManager.postEvent(EventId.ON_STG_FEED_COMMENT_ADD,
                new HashMap<>(Collections.singletonMap("feed", feed("{feedId: 6, userId: 1, text: 'feed6', commentNum: 4}"))));
        assertEquals(7, adapter.getCount());
        assertEquals(9, ((FeedItem) adapter.getItem(0)).f_likeNum);
        assertEquals(4, ((FeedItem) adapter.getItem(1)).f_commentNum);
    }

    @Test
    public void choosingAnotherFilterReloadsTheFeed() throws Exception {
        CircleActivity activity = Robolectric.buildActivity(CircleActivity.class).setup().get();
        FeedListAdapter adapter = feeds(activity);
        waitFor(() -> adapter.getCount() == 5);
        // A feed added only on the device shows whether the list was reloaded, because a reload
        // from the server drops it.
        EventManager.postEvent(EventId.ON_STG_FEED_ITEM_ADD, feed("{feedId: 100, userId: 1, text: 'only here'}"));
        // Wheel position 0 is the entry already in use; 1 is a different one.
        for (int choice : new int[]{0, 1}) {
            activity.findViewById(R.id.more_menu_text).performClick();
            Dialog wheel = ShadowDialog.getLatestDialog();
            ((NumberPicker) wheel.findViewById(R.id.wheel)).setValue(choice);
            wheel.findViewById(R.id.wheel_confirm).performClick();
            if (choice == 0) {
                // The same entry again changes nothing: once a request queued after it has ended,
                // the added feed is still listed.
                AtomicBoolean ended = new AtomicBoolean();
                BaseNetScene marker = new BaseNetScene("/feeds", "userId", 1);
                marker.setCallback((result, returnCode, msg, response, scene) -> ended.set(true));
                NetSceneQueue.getInstance().push(marker);
                waitFor(ended::get);
                // Idling after the marker ends lets any reply already posted to the main thread be
                // applied before counting.
                shadowOf(getMainLooper()).idle();
                // Six is the five loaded feeds plus the one added on the device.
                assertEquals(6, adapter.getCount());
            }
        }
        // Another entry reloads the first page from the server.
        waitFor(() -> adapter.getCount() == 5 && "feed7".equals(text(adapter, 0)));
    }

    @Test
    public void postButtonOpensTheEditorOnlyWithABoundRole() throws Exception {
        CircleActivity activity = Robolectric.buildActivity(CircleActivity.class).setup().get();
        // With role 1001 bound in game 10013, the button opens the editor.
        activity.findViewById(R.id.clique_create_float).performClick();
        assertEquals(SubmitMomentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Game 10014 has no bound role, so the button starts the bind alert instead.
        AppConfig.getInstance().putString("game_id", "10014");
        activity.findViewById(R.id.clique_create_float).performClick();
        Intent alert = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoleBindAlertActivity.class.getName(), alert.getComponent().getClassName());
        RoleBindAlertActivity alertActivity = Robolectric.buildActivity(RoleBindAlertActivity.class, alert).setup().get();
        alertActivity.findViewById(R.id.role_bind_button).performClick();
        Intent manage = shadowOf(alertActivity).getNextStartedActivity();
        assertEquals(AccountManageActivity2.class.getName(), manage.getComponent().getClassName());
        // The alert passes the game it was raised for on to account management.
        assertEquals(10014, manage.getIntExtra("GAME_ID", 0));
    }

    @Test
    public void submittedMomentShowsOnTheCirclePage() throws Exception {
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
        FeedListAdapter adapter = feeds(circle);
        waitFor(() -> adapter.getCount() == 5);
        SubmitMomentActivity activity = Robolectric.buildActivity(SubmitMomentActivity.class).setup().get();
        activity.findViewById(R.id.moment_send).performClick();
        // Empty input shows only a tip.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.moment_input)).setText("hello");
        activity.findViewById(R.id.moment_send).performClick();
        // The editor finishes once the post goes through.
        waitFor(activity::isFinishing);
        // The post shows at the top of the circle page that was already open.
        assertEquals("hello", text(adapter, 0));
        // Pages count by offset, so the next page repeats the feed the post moved down: each is listed once.
        ListView list = (ListView) circle.findViewById(R.id.clique_listview);
        list.setSelection(list.getCount() - 1);
        // The post plus all seven feeds make eight rows.
        waitFor(() -> adapter.getCount() >= 8);
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Set.add returns false on a repeated id, which fails the test.
            assertTrue(ids.add(adapter.getItemId(i)));
        }
        ((CircleFragment) circle.getSupportFragmentManager().findFragmentById(R.id.circle_fragment)).refreshFeed();
        // A refresh reloads the first page with the post first and feed7 after it, five rows in
        // all.
        waitFor(() -> adapter.getCount() == 5 && "hello".equals(text(adapter, 0)) && "feed7".equals(text(adapter, 1)));
    }

    @Test
    public void listTestShowsTenRowsAndStopsRefreshingAfterTwoSeconds() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment at once instead of on a later looper pass.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ListTestFragment()).commitNow();
        shadowOf(getMainLooper()).idle();
        assertEquals(10, ((ListView) activity.findViewById(R.id.moment_listview)).getAdapter().getCount());
        assertTrue(texts(activity.findViewById(R.id.moment_listview)).get(0).endsWith("0"));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, since setRefreshing alone does not call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refreshing is still on at 1.9 seconds and off at 2 seconds, so the fragment ends the
        // refresh two seconds after onRefresh.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(swipe.isRefreshing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(swipe.isRefreshing());
    }
}
