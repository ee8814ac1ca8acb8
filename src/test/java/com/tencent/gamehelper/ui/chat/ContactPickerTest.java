/*
 * Checks the contact pickers against one signed-in role's database. It covers the sections and
 * names listed, filtering by typed text, picking and unpicking through rows and chips, and the
 * returned selection. It also covers the tip for an empty pick, how a non-numeric uin changes the
 * social section's heading, and which entries SelectFriendActivity lists for a kind filter and an
 * online-only flag.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.adapter.SearchResultAdapter;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ContactPickerTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // User 1 owns role 1001 in game 10013 with uin 10001. The tables give app friends 2, 3 and
        // 8 (8 with a different interact type), role friends 2001, 5001 and 4001, social friend
        // 6001, groups 9001 and 9002, and two sessions, one with role 4001 and one with user 3.
        signIn("{config: {user_id: '1', game_id: '10013', role_id: '1001'}, tables: {"
                + "Role: [{f_roleId: 1001, f_gameId: 10013, f_uin: '10001', f_roleName: '我'}],"
                + "AppContact: [{f_userId: 2, f_nickname: '阿强', f_mainRoleId: 2001, f_onlineStatus: 1},"
                + " {f_userId: 3, f_nickname: '小红', f_mainRoleId: 3001}, {f_userId: 8, f_nickname: '老铁', f_onlineStatus: 2}],"
                + "AppFriendShip: [{f_userId: 1, f_friendUserId: 2, f_interactType: 1}, {f_userId: 1, f_friendUserId: 3, f_interactType: 1},"
                + " {f_userId: 1, f_friendUserId: 8, f_interactType: 2}],"
                + "Contact: [{f_roleId: 2001, f_userId: 2, f_roleName: '阿强的车', f_onlineStatus: 1},"
                + " {f_roleId: 5001, f_roleName: '路人甲'}, {f_roleId: 4001, f_userId: 4, f_roleName: '老王', f_onlineStatus: 2},"
                + " {f_roleId: 6001, f_userId: 6, f_roleName: '小李'}, {f_roleId: 7001, f_userId: 7, f_roleName: '小张'},"
                + " {f_roleId: 7002, f_userId: 9, f_roleName: '小赵', f_onlineStatus: 2},"
                + " {f_roleId: 9001, f_roleName: '周末车队', f_groupType: 1}, {f_roleId: 9002, f_roleName: '竞价群', f_groupType: 8}],"
                + "RoleFriendShip: [{f_belongRoleId: 1001, f_roleId: 2001}, {f_belongRoleId: 1001, f_roleId: 5001},"
                + " {f_belongRoleId: 1001, f_roleId: 4001}],"
                + "SnsFriendShip: [{f_belongUin: '10001', f_roleId: 6001}],"
                + "GroupMember: [{f_groupId: 9001, f_roleId: 1001}, {f_groupId: 9001, f_roleId: 4001}, {f_groupId: 9001, f_roleId: 7001},"
                + " {f_groupId: 9002, f_roleId: 1001}, {f_groupId: 9002, f_roleId: 7002}],"
                + "Session: [{f_roleId: 4001, f_belongRoleId: 1001}, {f_roleId: 3, f_sessionType: 1, f_belongRoleId: 1}]}}");
    }

    @Test
    public void selectContactListsSectionsSearchesAndReturnsPicks() {
        // The picker is opened through its start helper, and the intent that helper fires is used
        // to build it, so whatever start puts in the intent reaches the screen.
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        SelectContactActivity.start(host, 7);
        Intent started = shadowOf(host).getNextStartedActivity();
        SelectContactActivity activity = Robolectric.buildActivity(SelectContactActivity.class, started).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_friends);
        HorizontalListView chips = (HorizontalListView) activity.findViewById(R.id.hlv_friends);
        TextView confirm = (TextView) activity.findViewById(R.id.funcation);

        // Sessions first; 阿强's main role is not listed again; the own role is left out of groups.
        assertEquals(Arrays.asList("关注的好友", "小红", "阿强", "QQ好友", "小李", "游戏好友", "老王", "路人甲", "周末车队", "小张"),
                names(list.getAdapter()));
        // The chip strip has zero width while nothing is picked.
        assertEquals(0, chips.getLayoutParams().width);

        ((EditText) activity.findViewById(R.id.edit_text)).setText("小");
        // Typing 小 keeps only matching names, and sections left with no match disappear along with
        // their headers.
        assertEquals(Arrays.asList("关注的好友", "小红", "QQ好友", "小李", "周末车队", "小张"), names(list.getAdapter()));

        // In the filtered list, position 5 is 小张 and position 1 is 小红: header 关注的好友 0, 小红 1, QQ好友
        // 2, 小李 3, 周末车队 4, 小张 5.
        list.getAdapter().getView(5, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        // Each pick raises the count shown in the confirm label.
        assertEquals("确定(2)", confirm.getText().toString());
        View chip = chips.getAdapter().getView(0, null, chips);
        // Clicking the first chip unpicks that contact, dropping the count to one.
        chips.performItemClick(chip, 0, 0);
        assertEquals("确定(1)", confirm.getText().toString());
        // Picking 小张 again after its chip removed it puts it after 小红, which is why the result
        // lists 小红 first.
        list.getAdapter().getView(5, null, list).performClick();

        confirm.performClick();
        // The picks come back in the result intent's data extra as a serializable list.
        List<Serializable> data = (ArrayList<Serializable>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals(Arrays.asList("小红", "小张"), Arrays.asList(SearchResultAdapter.nameOf(data.get(0)), SearchResultAdapter.nameOf(data.get(1))));
    }

    @Test
    public void confirmWithNothingPickedShowsTip() {
        // Built without the start helper's intent.
        SelectContactActivity activity = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        activity.findViewById(R.id.funcation).performClick();
        assertEquals("请至少选择一位好友", ShadowToast.getTextOfLatestToast());
        // Only the tip is shown; the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWeChatAccountsFriendsAreWeChatFriends() {
        // Both tables move to the same non-numeric uin, so the social friendship still matches the
        // role's uin.
        StorageManager.getInstance().getCurDb().execSQL("UPDATE Role SET f_uin = 'wx_ming'");
        StorageManager.getInstance().getCurDb().execSQL("UPDATE SnsFriendShip SET f_belongUin = 'wx_ming'");
        SelectContactActivity activity = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        // Positions 3 and 4 hold the social section header and its one friend, 小李.
        assertEquals(Arrays.asList("微信好友", "小李"), names(((ListView) activity.findViewById(R.id.lv_friends)).getAdapter()).subList(3, 5));
    }

    @Test
    public void selectFriendListsOnlyTheNamedKinds() {
        // Only the kinds in this comma list are shown. Compared with the picker, no social section
        // appears, 老铁 is included, and 阿强的车 is listed as well as 阿强.
        Intent intent = new Intent().putExtra("KEY_SELECT_CONTACT_TYPE", "-1,0,7");
        SelectFriendActivity activity = Robolectric.buildActivity(SelectFriendActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("关注的好友", "阿强", "小红", "老铁", "游戏好友", "阿强的车", "路人甲", "老王", "竞价群", "小赵"),
                names(((ListView) activity.findViewById(R.id.lv_friends)).getAdapter()));

        // With the online flag, 阿强, 阿强的车, 老王, 竞价群 and 小赵 stay, while 小红, 老铁 and 路人甲 drop out.
        intent.putExtra("KEY_SELECT_CONTACT_APP_ONLINE", true);
        activity = Robolectric.buildActivity(SelectFriendActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("关注的好友", "阿强", "游戏好友", "阿强的车", "老王", "竞价群", "小赵"),
                names(((ListView) activity.findViewById(R.id.lv_friends)).getAdapter()));
    }
}
