/*
 * Exercises the role card screens under Robolectric, using an account signed in and server data
 * loaded before each test. The tests cover the own-mode card list on MainActivity with its account
 * strip, friend mode on HomePageActivity for other users, the full card's fields and swipeable
 * equipment row, and the empty card. setUp makes user 1 the signed-in user, on game 10013 with
 * role 1001. In the server data, users 2, 3 and 4 and the unknown user 99 each reach a different
 * branch.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.standin.SignInStandIn;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoleCardTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // Roles 1001 and 1003 have f_display 1 and 1002 has 0, so own mode is expected to list
        // only 小明 and 阿明.
        signIn("{config: {user_id: '1', game_id: '10013', role_id: '1001'}, tables: {Role: ["
                + "{f_roleId: 1001, f_gameId: 10013, f_uin: '10001', f_roleName: '小明', f_display: 1},"
                + "{f_roleId: 1002, f_gameId: 10013, f_uin: '10001', f_roleName: '小明二号', f_display: 0},"
                + "{f_roleId: 1003, f_gameId: 10013, f_uin: '20002', f_roleName: '阿明', f_display: 1}]}}");
        // User 2 has 2001 in game 10013 and 2101 in 10014, so only 2001 belongs to the current
        // game. User 3 has roles only in 10014. User 4's role 4001 has no roleCards entry, so its
        // data request yields an empty array. Card 2001 carries four privileges, tags and five
        // equipment ids for the full-card test.
        serve("{users: {'1': {roles: {'10013': ['1001']}}, '2': {roles: {'10013': ['2001'], '10014': ['2101']}},"
                + " '3': {roles: {'10014': ['3001']}}, '4': {roles: {'10013': ['4001']}}},"
                + "roleCards: {'1001': {roleName: '小明'}, '1003': {roleName: '阿明'}, '1004': {roleName: '新号'}, '2101': {roleName: '别的游戏'},"
                + " '2001': {roleName: '阿强', online: true, areaName: '电信二区', level: '35', teamName: 'A',"
                + "  privilege: [{name: 'p0', level: 1}, {name: 'p1'}, {name: 'p2', level: 2}, {name: 'p3'}],"
                + "  bottomTag: {team: {name: 'A', duty: '队长', score: '120'}, couple: {name: ''}},"
                + "  equUrl: 'img/car/', equList: [{id: '12'}, {id: '13'}, {id: '14'}, {id: '15'}, {id: '16'}]}},"
                + "feeds: [], packets: {}}");
    }

    /**
     * Waits twice: first for the role card fragment to be attached, then for its list to fill.
     * Without the second wait, callers could read an empty adapter. The fragment's root view is
     * cast straight to the ListView.
     */
    private ListView cards(FragmentActivity activity) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.role_card_view) != null);
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.role_card_view).getView();
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * The profile is started from a real MainActivity, and the Intent it fires is caught through
     * the shadow. The HomePageActivity built from it therefore gets the extras the app itself
     * sends.
     */
    private FragmentActivity homePage(long userId) {
        FragmentActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivity.start(host, userId);
        return Robolectric.buildActivity(HomePageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void ownModeShowsDisplayedRolesAndRefreshesOnRoleEvents() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HorizontalListView accounts = (HorizontalListView) activity.findViewById(R.id.horizontal_listview);
        // The strip holds the two displayed roles (1002 is hidden by f_display 0), then the
        // account management entry.
        assertEquals(Arrays.asList("小明", "阿明", "大小号管理"), texts(accounts));
        ListView list = cards(activity);
        assertEquals(Arrays.asList("小明", "阿明"), Arrays.asList(
                ((JSONObject) list.getAdapter().getItem(0)).getString("roleName"), ((JSONObject) list.getAdapter().getItem(1)).getString("roleName")));

        // Adds role 1004. The config is empty, so the signed-in user stays 1. The written Role row
        // triggers ON_STG_ROLE_ADD, so the list should grow to 1001, 1003 and 1004 (3 cards), and
        // the strip to three roles plus the management entry (4).
        SignInStandIn.signIn(new JSONObject("{config: {}, tables: {Role: [{f_roleId: 1004, f_gameId: 10013, f_uin: '30003', f_roleName: '新号'}]}}"));
        waitFor(() -> cards(activity).getAdapter().getCount() == 3);
        assertEquals(4, accounts.getAdapter().getCount());

        activity.findViewById(R.id.tgt_id_rolecard_small_avatar).performClick();
        // Idles the main looper so the drawer has finished opening before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        activity.findViewById(R.id.function).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The profile opened is the signed-in user's own, with the user_id from the config.
        assertEquals("1", home.getStringExtra("SHOW_USER_ID"));
    }

    @Test
    public void friendModeShowsTheCurrentGamesCardsOrATip() throws Exception {
        // Only 2001 is in game 10013, so the 10014 role 2101 must not appear and the count is 1.
        ListView list = cards(homePage(2));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("阿强", ((JSONObject) list.getAdapter().getItem(0)).getString("roleName"));

        homePage(3);
        waitFor(() -> "没有可以展示的角色卡".equals(ShadowToast.getTextOfLatestToast()));
        // User 99 is missing, so the server replies with returnCode 1 and the message 用户不存在, which
        // the test expects as a toast.
        homePage(99);
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fullCardShowsPrivilegesTagsLevelAndEquipment() throws Exception {
        ListView list = cards(homePage(2));
        SpeedRoleCardFullView card = (SpeedRoleCardFullView) list.getAdapter().getView(0, null, list);
        // Built as "Lv." plus level 35, then " | " and teamName A.
        assertEquals("Lv.35 | A", texts(card.findViewById(R.id.tv_role_desc)).get(0));
        assertEquals(Arrays.asList("阿强", "电信二区"), Arrays.asList(texts(card.findViewById(R.id.role_name)).get(0),
                texts(card.findViewById(R.id.areaNameTv)).get(0)));
        // p0 has level 1 and is expected to use the lit drawable. p1 has no level and is expected
        // to use the plain one.
        assertEquals(R.drawable.speed_privilege_on0, shadowOf(((ImageView) card.findViewById(R.id.privilege_img0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.speed_privilege1, shadowOf(((ImageView) card.findViewById(R.id.privilege_img1)).getDrawable()).getCreatedFromResId());
        // Four privileges fill slots 0 to 3, so slot 3 shows and slot 4 stays invisible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.privilege_layout3).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.privilege_layout4).getVisibility());
        // The team name A comes first, then duty and score joined as 队长|积分120. The empty couple
        // name shows as 暂无信息.
        assertEquals(Arrays.asList("A", "队长|积分120", "暂无信息"), texts(card.findViewById(R.id.bottom_tags)));

        LinearLayout equipment = (LinearLayout) card.findViewById(R.id.carListLayout);
        // Only three of the five equipment ids get views. The first is tagged equUrl + "12" +
        // ".png".
        assertEquals(3, equipment.getChildCount());
        assertEquals("img/car/12.png", equipment.getChildAt(0).getTag());
        // A swipe that starts on the images flips them by one; moving on less than 50px flips no more.
        card.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A fixed 480px layout gives the children real bounds, so the touch events below land on
        // the equipment row.
        card.layout(0, 0, 480, card.getMeasuredHeight());
        // Starts from the row's own half height and adds each ancestor's top up to the card,
        // giving the row's vertical centre in card coordinates.
        int y = equipment.getHeight() / 2;
        for (View view = equipment; view != card; view = (View) view.getParent()) {
            y += view.getTop();
        }
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, y, 0));
        // Moves 100px left from x 300, past the 50px threshold, which flips once from 12 to 13.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, y, 0));
        // A further 10px left is expected to flip nothing more.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 190, y, 0));
        assertEquals("img/car/13.png", equipment.getChildAt(0).getTag());
    }

    @Test
    public void noRoleCardOffersBindingOnlyOnTheOwnProfile() throws Exception {
        // Seen by user 1, user 4's profile has no card data, so the list holds one placeholder
        // with the friend message.
        ListView list = cards(homePage(4));
        View card = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("您的好友没有添加游戏角色"), texts(card));

        // Signing in as user 4 makes the same profile the user's own, so the placeholder is
        // expected to offer binding instead.
        SignInStandIn.signIn(new JSONObject("{config: {user_id: '4'}, tables: {}}"));
        list = cards(homePage(4));
        card = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList("你还没有绑定角色信息，快去绑定查看吧！", "去绑定"), texts(card));
    }
}
