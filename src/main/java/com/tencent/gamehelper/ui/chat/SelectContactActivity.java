/*
 * Lets the user pick people from their app friends, QQ or WeChat friends, game friends and
 * group-chat members, and returns the picks as the activity result. loadData rebuilds every list
 * from the current role, the stored user id and the search text. It removes repeats across
 * sections and lines the sections up in sectionMap, which rebuildDisplayList flattens into
 * displayItems behind contactAdapter. Picks arrive through selectionListener into selectedMap and
 * are copied into selectedItems for the chip strip; submitSelection sends the Serializable ones
 * back. initViews must run before loadData, because loading reads the search box and notifies the
 * adapter.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.adapter.ContactListAdapter;
import com.tencent.gamehelper.ui.adapter.SelectedContactAdapter;
import com.tencent.gamehelper.utils.DisplayUtils;
import com.tencent.gamehelper.utils.InjectView;
import com.tencent.gamehelper.utils.LoginTypeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The caller gets RESULT_OK with the list under "data" for this requestCode. Cancel calls
     * finish without setResult, so it gets the default cancelled result.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectContactActivity.class), requestCode);
    }

    @InjectView(id = R.id.edit_text)
    private EditText searchInput;
    @InjectView(id = R.id.lv_friends)
    private ListView friendListView;
    @InjectView(id = R.id.hlv_friends)
    private HorizontalListView selectedListView;
    @InjectView(id = R.id.function_left)
    private TextView leftButton;
    @InjectView(id = R.id.funcation)
    private TextView confirmButton;
    @InjectView(id = R.id.ll_data_view)
    private View dataView;
    @InjectView(id = R.id.empty_view)
    private View emptyView;

    private ContactListAdapter contactAdapter;
    private SelectedContactAdapter selectedAdapter;
    protected List<AppContact> appFriends = new ArrayList<>();
    protected List<Contact> gameFriends = new ArrayList<>();
    protected List<Contact> groups = new ArrayList<>();
    protected Map<Long, List<Contact>> groupMembers = new LinkedHashMap<>();
    /**
     * Maps each section title to its contacts in insertion order: app friends, then QQ or WeChat
     * friends when any exist, then game friends, then one entry per group named after it. Empty
     * lists may sit here but are dropped when flattened.
     */
    private LinkedHashMap<String, List> sectionMap = new LinkedHashMap<>();
    /**
     * Holds section titles (String) and their contacts in one flat list. The same instance is
     * handed to contactAdapter, so it is cleared and refilled in place, never replaced.
     */
    private List<Object> displayItems = new ArrayList<>();
    /**
     * Keyed by user id, so one person picked from two sections takes a single slot; insertion
     * order sets the chip order.
     */
    private LinkedHashMap<Long, Object> selectedMap = new LinkedHashMap<>();
    /**
     * Copy of selectedMap's values that backs selectedAdapter and is what confirm submits.
     */
    protected List<Object> selectedItems = new ArrayList<>();
    protected long roleId;
    protected long userId;
    protected Role currentRole;
    /**
     * Widest the chip strip may grow; set once in initViews.
     */
    private int maxListWidth;
    private List<Contact> snsFriends = new ArrayList<>();
    /**
     * Role ids already shown in an earlier section; later sections skip any contact whose role id
     * is here.
     */
    private List<Long> addedRoleIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);

        setContentView(R.layout.activity_invoke_group_chat);
        initViews();
        // Loading needs the views bound in initViews, because it reads the search text and
        // notifies contactAdapter.
        loadData();
        // Runs only here, so the page-level tip reflects the first load with an empty search box.
        updateEmptyState();
    }

    /**
     * Chooses the data view or the no-friends tip by whether the flat list has any row; titles are
     * added only for non-empty sections, so any row means at least one contact.
     */
    private void updateEmptyState() {
        if (displayItems.size() > 0) {
            dataView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            dataView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView tvTip = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
            tvTip.setGravity(Gravity.CENTER);
            tvTip.setText(getString(R.string.no_friend_tips));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The chip click listener checks contactAdapter for null before toggling.
        contactAdapter = null;
        selectedAdapter = null;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.function_left:
                finish();
                break;
            case R.id.funcation:
                // Confirm stays disabled while nothing is selected, so this tip is a second guard.
                if (selectedItems.size() == 0) {
                    showToast(getString(R.string.select_contact_tips));
                } else {
                    submitSelection(selectedItems);
                }
                break;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit reloads all sections from the database with the new text as the filter.
            loadData();
        }
    };

    /**
     * Items that are not Serializable are dropped because the result travels as an ArrayList extra
     * under "data". Subclasses may override this.
     */
    protected void submitSelection(List<Object> selectedItems) {
        ArrayList<Serializable> list = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            Object item = selectedItems.get(i);
            if (item instanceof  Serializable) {
                list.add((Serializable) item);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("data", list);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Lets subclasses supply their own list adapter; called once from initViews, after roleId has
     * been reset to 0.
     */
    protected ContactListAdapter createAdapter(List<Object> list, long roleId) {
        return new ContactListAdapter(this, list, roleId);
    }

    protected void initViews() {
        // Views are bound by id here before any listener or adapter uses them.
        searchInput = (EditText) findViewById(R.id.edit_text);
        friendListView = (ListView) findViewById(R.id.lv_friends);
        selectedListView = (HorizontalListView) findViewById(R.id.hlv_friends);
        leftButton = (TextView) findViewById(R.id.function_left);
        confirmButton = (TextView) findViewById(R.id.funcation);
        dataView = findViewById(R.id.ll_data_view);
        emptyView = findViewById(R.id.empty_view);
        roleId = 0;
        int textSize = (int) getResources().getDimension(R.dimen.textsize_22px);
        findViewById(R.id.back).setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundColor(0);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(getString(R.string.confirm));
        // Starts disabled; updateConfirmButton enables it once something is selected.
        confirmButton.setEnabled(false);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        leftButton.setText(getString(R.string.cancel));
        leftButton.setOnClickListener(this);

        searchInput.addTextChangedListener(textWatcher);

        contactAdapter = createAdapter(displayItems, roleId);
        contactAdapter.setContactSelectListener(selectionListener);
        friendListView.setAdapter(contactAdapter);
        // This list-level empty view is added beside the list in its parent and is separate from
        // the emptyView field; it shows when a search filters every row away.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_search_member_empty, null);
        friendListView.setEmptyView(emptyView);
        ((ViewGroup) friendListView.getParent()).addView(emptyView);

        selectedListView.setDividerWidth(DisplayUtils.dp2px(getApplicationContext(), 5));
        selectedAdapter = new SelectedContactAdapter(getApplicationContext(), selectedItems);
        selectedListView.setAdapter(selectedAdapter);
        selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A chip carries its contact in the R.id.contact tag. Removal goes through
                // contactAdapter.toggleItem, because selectedMap itself changes only in
                // selectionListener.
                Object item = view.getTag(R.id.contact);
                if (contactAdapter != null) {
                    contactAdapter.toggleItem(item);
                }

            }
        });

        // Screen width minus 115 dp. For example, on a 1080 px screen where 115 dp is 345 px, the
        // strip is capped at 735 px.
        maxListWidth = DeviceInfo.getInstance().getScreenSize()[0] - DisplayUtils.dp2px(getApplicationContext(), 115);
        // With nothing selected yet, this sizes the strip to its padding alone.
        adjustListWidth();

        setTitle(getString(R.string.chat_invoke_group_chat));
    }

    /**
     * Clears every list, reads the open one-to-one sessions that decide which contacts float to
     * the top, then fills app friends, QQ or WeChat friends, game friends and group members in
     * that order. Each section is filtered by the search text, and loadGroupMembers finishes with
     * the flatten.
     */
    private void loadData() {
        appFriends.clear();
        gameFriends.clear();
        groups.clear();
        groupMembers.clear();
        displayItems.clear();
        sectionMap.clear();
        addedRoleIds.clear();
        snsFriends.clear();
        currentRole = AccountMgr.getInstance().getCurrentRole();
        // With no current role, the session query looks for owner role 0.
        long currentRoleId = currentRole != null ? currentRole.f_roleId : 0;

        // Concatenating "" turns a missing setting into the text "null", which fails the digit
        // check and leaves userId at 0, as an empty value does.
        String strUserId = AppConfig.getInstance().getString("user_id") + "";
        if (!TextUtils.isEmpty(strUserId) && TextUtils.isDigitsOnly(strUserId)) {
            this.userId = Long.valueOf(strUserId);
        } else {
            this.userId = 0;
        }

        
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        //普通聊天会话中的角色列表
        List<Long> normalsTopRoles = new ArrayList<>();
        // Role ids of role-to-role sessions (type 0, no group) owned by the current role. Only
        // membership in this list is used below, so the ORDER BY does not change the result.
        Cursor normalsTopRolesCursor = db.rawQuery("SELECT f_roleId FROM Session WHERE f_groupId = 0 AND f_sessionType = 0 AND f_belongRoleId = ?  ORDER BY f_lastMsgUpdateTime ASC, f_pushTopTime ASC ",
                new String[]{currentRoleId + ""});
        if(normalsTopRolesCursor != null && normalsTopRolesCursor.moveToFirst()) {
            while(!normalsTopRolesCursor.isAfterLast()) {
                normalsTopRoles.add(normalsTopRolesCursor.getLong(0));
                normalsTopRolesCursor.moveToNext();
            }
        }
        if(normalsTopRolesCursor != null) {
            normalsTopRolesCursor.close();
        }

        //app聊天会话中的用户列表
        List<Long> appTopUsers = new ArrayList<>();
        // Same lookup for app sessions (type 1), owned by the user id string; the selected
        // f_roleId is compared with contacts' f_userId.
        Cursor appTopUsersCursor = db.rawQuery("SELECT f_roleId FROM Session WHERE f_groupId = 0 AND f_sessionType = 1 AND f_belongRoleId = ?  ORDER BY f_lastMsgUpdateTime ASC, f_pushTopTime ASC ",
                new String[]{strUserId});
        if(appTopUsersCursor != null && appTopUsersCursor.moveToFirst()) {
            while(!appTopUsersCursor.isAfterLast()) {
                appTopUsers.add(appTopUsersCursor.getLong(0));
                appTopUsersCursor.moveToNext();
            }
        }
        if(appTopUsersCursor != null) {
            appTopUsersCursor.close();
        }

        String keyword = getSearchKeyword();
        List<AppContact> dbAppFriends = AppContactManager.getInstance().getAppFriendsWithMainRoleByUserIdAndInteractType(userId, keyword, 1);
        List<Contact> dbGameFriends = ContactManager.getInstance().getFriendsWithPlatformAccountByRole(currentRole, keyword);
        // 当前加入的群聊
        List<Contact> dbGroups = ContactManager.getInstance().getGroupByRoleAndType(currentRole, 1);

        // Contacts with an app session are inserted at index 0, so they end up first in reverse
        // query order. For example, with A, B, C where A and C have sessions, the section reads C,
        // A, B.
        for (AppContact contact : dbAppFriends) {
            if(appTopUsers.contains(contact.f_userId)){
                appFriends.add(0, contact);
            }else{
                appFriends.add(contact);
            }

            // Recording the main role id keeps that person's game role out of the sns, game and
            // group sections.
            addedRoleIds.add(contact.f_mainRoleId);
        }
        // Registered even when empty; rebuildDisplayList skips empty lists.
        sectionMap.put(getString(R.string.app_follow_friends), appFriends);

        // Tracks user ids within the sns section only. It is cleared before game friends, so those
        // repeat-check by user id among themselves and by role id against everything above.
        List<Long> addedUserIds = new ArrayList<>();
        List<Contact> dbSnsFriends = SnsFriendShipManager.getInstance().getSnsFriendWithPlatformAccount(currentRole, keyword);
        // The QQ or WeChat section exists only when the query returns rows; its title depends on
        // whether the current role's uin is a QQ account.
        if (dbSnsFriends != null && dbSnsFriends.size() > 0) {
            for (Contact contact : dbSnsFriends) {
                if (!addedRoleIds.contains(contact.f_roleId) && !addedUserIds.contains(contact.f_userId)) {
                    if(normalsTopRoles.contains(contact.f_roleId)){
                        snsFriends.add(0, contact);
                    }else{
                        snsFriends.add(contact);
                    }

                    addedRoleIds.add(contact.f_roleId);
                    addedUserIds.add(contact.f_userId);
                }
            }
            String section = null;
            if (LoginTypeUtils.isQQAccount(currentRole.f_uin)) {
                section = getString(R.string.friend_qq);
            } else {
                section = getString(R.string.friend_wx);
            }
            sectionMap.put(section, snsFriends);
        }

        addedUserIds.clear();
        for (Contact contact : dbGameFriends) {

            // A game friend whose role id is already listed as an app or sns friend is skipped,
            // and one user with two game roles is shown once.
            if (!addedRoleIds.contains(contact.f_roleId) && !addedUserIds.contains(contact.f_userId)) {
                if(normalsTopRoles.contains(contact.f_roleId)){
                    gameFriends.add(0, contact);
                }else{
                    gameFriends.add(contact);
                }

                addedRoleIds.add(contact.f_roleId);
                addedUserIds.add(contact.f_userId);
            }
        }
        sectionMap.put(getString(R.string.game_friends), gameFriends);

        // loadGroupMembers also runs the flatten, so it must come last.
        groups.addAll(dbGroups);
        loadGroupMembers();
    }

    /**
     * Adds one section per group, titled with the group's name, holding members that match the
     * search, leaving out the current role and anyone whose role id is already in a friend
     * section. Members are not added to addedRoleIds, so one person can appear under several
     * groups.
     */
    private void loadGroupMembers() {
        String keyword = getSearchKeyword();
        List<Long> addedUserIds = new ArrayList<>();
        for (Contact group : groups) {
            long id = group.f_roleId;
            // groupMembers is cleared in loadData, so a list is reused only when the same group id
            // appears twice in groups.
            List<Contact> members = groupMembers.get(id);
            if (members == null) {
                members = new ArrayList<>();
            }
            List<Contact> dbMembers = ContactManager.getInstance().getGroupMembersWithAppAccountByIdExceptRoleId(id, currentRole != null ? currentRole.f_roleId : 0, keyword);
            if (dbMembers != null && dbMembers.size() > 0) {
                for(Contact contact : dbMembers) {
                    if (!addedRoleIds.contains(contact.f_roleId) && !addedUserIds.contains(contact.f_userId)) {
                        members.add(contact);
                        addedUserIds.add(contact.f_userId);
                    }
                }
                if (members.size() > 0) {
                    groupMembers.put(id, members);
                    // A group named like an earlier section title replaces that entry's list but
                    // keeps its first position, as LinkedHashMap.put does.
                    sectionMap.put(group.f_roleName, members);
                    // Clearing after each filled group limits the user-id check to one group.
                    addedUserIds.clear();
                }
            }
        }
        rebuildDisplayList();
    }

    private String getSearchKeyword() {
        return searchInput.getText().toString();
    }

    /**
     * Flattens sections into title-then-contacts rows and skips empty lists. A LinkedHashMap
     * iterates keys and values in the same order, so sections[i] is the title of the i-th list.
     * For example, {App: [a1, a2], Game: [], Team: [m1]} gives App, a1, a2, Team, m1.
     */
    private void rebuildDisplayList() {
        Object[] sections = sectionMap.keySet().toArray();
        int i = 0;
        for (List list : sectionMap.values()) {
            if (list.size() > 0) {
                // Only appends, relying on loadData having cleared displayItems first.
                displayItems.add(sections[i]);
                displayItems.addAll(list);
            }
            i++;
        }

        contactAdapter.notifyDataSetChanged();
    }

    private ContactListAdapter.ContactSelectListener selectionListener = new ContactListAdapter.ContactSelectListener() {
        @Override
        public void onSelectionChanged(Object item, boolean selected, boolean scroll) {
            // An item with no positive user id (neither Contact nor AppContact, or id 0) changes
            // nothing, not even the button.
            long userId = 0;
            if (item instanceof Contact) {
                userId = ((Contact) item).f_userId;
            } else if (item instanceof AppContact) {
                userId = ((AppContact) item).f_userId;
            }
            if (userId > 0) {
                if (selected) {
                    // Selecting the same user again replaces the stored object but keeps its first
                    // position.
                    selectedMap.put(userId, item);
                } else {
                    selectedMap.remove(userId);
                }

                // scroll comes from the adapter and decides whether the strip jumps toward its
                // end.
                updateConfirmButton(scroll);
                adjustListWidth();
            }
        }
    };

    /**
     * Copies selectedMap into selectedItems, refreshes the chips and sets the label. For example,
     * three picks show the confirm text followed by "(3)" and enable the button, while none
     * disables it.
     */
    private void updateConfirmButton(boolean scroll) {
        selectedItems.clear();
        selectedItems.addAll(selectedMap.values());
        selectedAdapter.notifyDataSetChanged();
        String text = getString(R.string.confirm);
        if (selectedItems.size() > 0) {
            text = text + "(" + selectedItems.size() + ")";
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        confirmButton.setText(text);

        if (scroll && selectedItems.size() > 0) {
            // The offset is the count times the strip's width, so 3 chips in a 600 px strip ask
            // for 1800 px.
            int offset =  selectedItems.size() * selectedListView.getWidth();
            selectedListView.scrollTo(offset);
        }
    }

    /**
     * Fits the strip to its chips up to maxListWidth. Each chip is inflated fresh and measured
     * with spec 0 (UNSPECIFIED) to get its natural width. For example, three 120 px chips, 10 px
     * padding on each side and a 15 px divider give 360 + 20 + 30 = 410 px, below a 735 px cap.
     */
    private void adjustListWidth() {
        int count = selectedAdapter.getCount();
        int contentWidth = 0;
        for (int i = 0; i < count; i++) {
            View childView = selectedAdapter.getView(i, null, selectedListView);
            childView.measure(0, 0);
            contentWidth += childView.getMeasuredWidth();
        }
        // Dividers stand only between chips, so zero chips leave the padding alone.
        contentWidth += selectedListView.getPaddingLeft() + selectedListView.getPaddingRight() + Math.max(count - 1, 0) * selectedListView.getDividerWidth();

        int listWidth = contentWidth > maxListWidth ? maxListWidth : contentWidth;

        // Setting the params again requests a new layout at the computed width.
        ViewGroup.LayoutParams params = selectedListView.getLayoutParams();
        params.width = listWidth;
        selectedListView.setLayoutParams(params);
    }

}
