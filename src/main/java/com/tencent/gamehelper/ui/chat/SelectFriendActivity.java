/*
 * Shows a searchable list of friends and group members whose kinds are chosen by the launching
 * intent. A comma-separated list of type codes picks app friends, game friends and groups, and a
 * flag keeps only online contacts. initViews binds the views and reads those extras; loadFriends
 * then fills one list per section, keyed by title in sectionMap, and rebuildDisplayList flattens
 * them into displayItems behind SearchResultAdapter. Every search edit reruns the whole load, and
 * a person may appear in several sections.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.ui.adapter.SearchResultAdapter;
import com.tencent.gamehelper.utils.ActivityHelper;
import com.tencent.gamehelper.utils.InjectView;
import com.tencent.gamehelper.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectFriendActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.edit_text)
    private EditText searchInput;
    @InjectView(id = R.id.lv_friends)
    private ListView friendListView;
    @InjectView(id = R.id.function_left)
    private TextView leftButton;
    @InjectView(id = R.id.funcation)
    private TextView confirmButton;

    private SearchResultAdapter friendAdapter;

    private Role currentRole;
    private long userId;

    private List<AppContact> appFriends = new ArrayList<>();
    private List<Contact> gameFriends = new ArrayList<>();
    private List<Contact> groupContacts = new ArrayList<>();
    private Map<Long, List<Contact>> groupMembers = new LinkedHashMap<>();
    /**
     * Title to contacts in insertion order; only non-empty sections are put here.
     */
    private LinkedHashMap<String, List> sectionMap = new LinkedHashMap<>();
    /**
     * Titles and contacts flattened in order; the same list backs friendAdapter and is refilled in
     * place.
     */
    private List<Object> displayItems = new ArrayList<>();
    private List<Object> selectedItems = new ArrayList<>();
    /**
     * Codes parsed from the intent: -1 app friends, 0 game friends, 1 groups of type 1, 7 groups
     * of types 7 and 8.
     */
    private List<Integer> contactTypes = new ArrayList<>();
    /**
     * When set, app friends need status 1, and game friends and group members need status 1 or 2.
     */
    private boolean onlineOnly;

    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);

        setContentView(R.layout.activity_select_friend);
        // Must run first, because loadFriends reads contactTypes, onlineOnly and the search box.
        initViews();
        loadFriends();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.function_left:
                finish();
                break;
            case R.id.funcation:
                if (selectedItems.size() == 0) {
                    showToast(getString(R.string.select_contact_tips));
                } else {
                    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        showToast("网络不可用，请检查网络");
                    }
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
            // Each edit reloads every section with the new text.
            loadFriends();
        }
    };

    private void initViews() {
        // Fills the @InjectView fields from their ids; everything below uses them.
        ActivityHelper.with(this).injectViews();
        int textSize = (int) getResources().getDimension(R.dimen.textsize_22px);
        findViewById(R.id.back).setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundColor(0);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(getString(R.string.confirm));
        confirmButton.setEnabled(false);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        leftButton.setText(getString(R.string.cancel));
        leftButton.setOnClickListener(this);

        searchInput.addTextChangedListener(textWatcher);

        friendAdapter = new SearchResultAdapter(this, displayItems);
        friendListView.setAdapter(friendAdapter);
        // Added to the list's parent so that setEmptyView can show it when no rows match.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_search_member_empty, null);
        friendListView.setEmptyView(emptyView);
        ((ViewGroup)friendListView.getParent()).addView(emptyView);


        Intent intent = getIntent();
        // A value such as "-1,0,x,7" gives -1, 0 and 7; blank or non-numeric entries are dropped
        // silently. A missing extra leaves the list empty, so no section loads.
        String contactTypeStr = intent.getStringExtra("KEY_SELECT_CONTACT_TYPE");
        if (!TextUtils.isEmpty(contactTypeStr)) {
            String[] types = contactTypeStr.split(",");
            for (String aType : types) {
                if (!TextUtils.isEmpty(aType)) {
                    try {
                        int type = Integer.valueOf(aType);
                        contactTypes.add(type);
                    } catch(Exception e) {

                    }
                }
            }
        }
        // Defaults to false, which shows contacts whatever their status.
        onlineOnly = intent.getBooleanExtra("KEY_SELECT_CONTACT_APP_ONLINE", false);
    }

    /**
     * Clears all sections, resolves the user id and current role, then loads only the kinds named
     * in contactTypes, each filtered by the search text.
     */
    private void loadFriends() {
        appFriends.clear();
        gameFriends.clear();
        groupContacts.clear();
        groupMembers.clear();
        displayItems.clear();
        sectionMap.clear();

        currentRole = AccountMgr.getInstance().getCurrentRole();

        // A missing setting becomes the text "null", fails the digit check and leaves userId at 0.
        String strUserId = AppConfig.getInstance().getString("user_id") + "";
        if (!TextUtils.isEmpty(strUserId) && TextUtils.isDigitsOnly(strUserId)) {
            this.userId = Long.valueOf(strUserId);
        } else {
            this.userId = 0;
        }

        String keyword = getSearchKeyword();
        if (contactTypes.contains(-1)) {
            List<AppContact> dbAppFriends = AppContactManager.getInstance().getAppFriendsWithMainRoleByUserId(userId, keyword);
            if (onlineOnly) {
                for(AppContact contact : dbAppFriends) {
                    // App friends count as online only with status 1, while the game friends and
                    // group members below also accept 2.
                    if (contact.f_onlineStatus == 1) {
                        appFriends.add(contact);
                    }
                }
            } else {
                appFriends.addAll(dbAppFriends);
            }
            // Sections are registered only when non-empty, so a search that removes everyone drops
            // the title too.
            if (appFriends.size() > 0) {
                sectionMap.put(getString(R.string.app_follow_friends), appFriends);
            }
        }

        if (contactTypes.contains(0)) {
            List<Contact> dbGameFriends = ContactManager.getInstance().getFriendsWithPlatformAccountByRole(currentRole, keyword);
            if (onlineOnly) {
                for(Contact contact : dbGameFriends) {
                    if (contact.f_onlineStatus == 1 || contact.f_onlineStatus == 2) {
                        gameFriends.add(contact);
                    }
                }
            } else {
                gameFriends.addAll(dbGameFriends);
            }
            if (gameFriends.size() > 0) {
                sectionMap.put(getString(R.string.game_friends), gameFriends);
            }
        }

        if (contactTypes.contains(1)) {
            List<Contact> dbGroups = ContactManager.getInstance().getGroupByRoleAndType(currentRole, 1);
            groupContacts.addAll(dbGroups);
        }

        // Type 7 also pulls in type-8 groups, all into the same group list.
        if (contactTypes.contains(7)) {
            List<Contact> dbGroups = ContactManager.getInstance().getGroupByRoleAndType(currentRole, 7);
            groupContacts.addAll(dbGroups);
            List<Contact> biddingGroup = ContactManager.getInstance().getGroupByRoleAndType(currentRole, 8);
            groupContacts.addAll(biddingGroup);
        }

        loadGroupMembers();
    }

    /**
     * Adds one section per group, titled with its name, holding members that match the search
     * other than the current role, kept by onlineOnly when set. Members are not checked against
     * the friend sections.
     */
    private void loadGroupMembers() {
        String keyword = getSearchKeyword();
        for (Contact group : groupContacts) {
            long id = group.f_roleId;
            // groupMembers is cleared in loadFriends, so a list is reused only when a group id
            // repeats in groupContacts.
            List<Contact> members = groupMembers.get(id);
            if (members == null) {
                members = new ArrayList<>();
            }
            List<Contact> dbMembers = ContactManager.getInstance().getGroupMembersWithAppAccountByIdExceptRoleId(id, currentRole.f_roleId, keyword);
            if (dbMembers != null && dbMembers.size() > 0) {
                if (onlineOnly) {
                    for(Contact contact : dbMembers) {
                        if (contact.f_onlineStatus == 1 || contact.f_onlineStatus == 2) {
                            members.add(contact);
                        }
                    }
                } else {
                    members.addAll(dbMembers);
                }
                if (members.size() > 0) {
                    groupMembers.put(id, members);
                    // A group sharing a title with an earlier section replaces that entry's list
                    // but keeps its position.
                    sectionMap.put(group.f_roleName, members);
                }
            }
        }
        rebuildDisplayList();
    }

    private String getSearchKeyword() {
        return searchInput.getText().toString();
    }

    /**
     * Writes each title just before the first contact of its list, so an empty list leaves no
     * header. For example, {App: [a1], Team: [m1, m2]} gives App, a1, Team, m1, m2. sections[i]
     * matches the i-th list because a LinkedHashMap iterates keys and values in the same order.
     */
    private void rebuildDisplayList() {
        Object[] sections = sectionMap.keySet().toArray();
        int i = 0;
        for (List list : sectionMap.values()) {
            for(int j = 0; j < list.size(); j++) {
                if (j == 0) {
                    displayItems.add(sections[i]);
                }
                displayItems.add(list.get(j));
            }
            i++;
        }
        friendAdapter.notifyDataSetChanged();
    }

}
