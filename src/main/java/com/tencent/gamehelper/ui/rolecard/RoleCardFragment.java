/*
 * Shows role cards either for the signed-in user or for a friend, chosen by a boolean intent extra
 * read in initViews. For the user's own cards, role ids come from the local RoleManager store,
 * keeping only roles flagged for display. For a friend, they come from a queued RoleCardRequest
 * whose reply is parsed in netCallback. Both paths fill roleIds and end in showRoleCards, which
 * puts a RoleCardListFragment into the card container. initViews must run before refreshContent,
 * because it sets the mode, userId and gameId that every later step reads. Role add, change and
 * delete events refresh the own-role view on the UI thread.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.RoleCardRequest;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.statistics.StatReporter;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.personhomepage.RoleCardListFragment;
import com.tencent.gamehelper.ui.signin.adapter.AccountAdapter;
import com.tencent.gamehelper.utils.DisplayUtils;
import com.tencent.gamehelper.utils.IdUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleCardFragment extends BaseContentFragment implements View.OnClickListener, EventListener {

    /**
     * Set in initViews; showRoleCards checks it for null before committing the child fragment.
     */
    private BaseActivity activity;
    /**
     * Recreated on every view creation, and the three role events are registered on it; onDestroy
     * unregisters them all.
     */
    private EventManager eventManager;

    /**
     * Fixed in initViews from the intent. It picks the data source (local store or network) and
     * whether the account bar and home-page button are shown.
     */
    private boolean showFriendsCard;
    /**
     * The user's own id from AppConfig, or the friend's id from the intent extra. If it is empty,
     * initViews finishes the host activity.
     */
    private String userId;
    /**
     * Current game id. Network reply keys are compared against it, and it is passed on to the card
     * list fragment.
     */
    private int gameId;

    private RoleCardListFragment roleCardList;
    /**
     * Role ids to render. Each refresh clears the list first, so ids from an earlier load are
     * never shown twice.
     */
    private List<Long> roleIds = new ArrayList<>();

    private AccountAdapter accountAdapter;
    public Map<String, Long> roleMap = new HashMap<>();
    private ImageView leftArrow;
    private ImageView rightArrow;
    private HorizontalListView accountList;
    private TextView accountSettingText;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        @SuppressLint("InflateParams") final View v = inflater.inflate(
                R.layout.fragment_role_card,
                null);
        // A view made again for the same fragment drops the previous view's registrations.
        if (eventManager != null) eventManager.unregisterAll();
        // eventProc receives these three storage events and reloads the own-role list.
        eventManager = new EventManager();
        eventManager.register(EventId.ON_STG_ROLE_ADD, this);
        eventManager.register(EventId.ON_STG_ROLE_MOD, this);
        eventManager.register(EventId.ON_STG_ROLE_DEL, this);
        StatReporter.onRoleCardPageEnter();
        return v;
    }

    @Override
    public void refreshContent() {
        refreshRoles();
    }

    @Override
    public void onDestroy() {
        // Stops storage events from reaching a fragment that is going away.
        eventManager.unregisterAll();
        StatReporter.onRoleCardPageExit();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews comes first because refreshContent reads showFriendsCard, userId and gameId,
        // which it sets.
        initViews();
        refreshContent();
    }

    public void initViews() {
        // The host must be a BaseActivity, or the cast throws.
        activity = (BaseActivity) getActivity();
        activity.getSupportActionBar().hide();
        View view = getView();

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        // The spinner stays up until showRoleCards hides it; an error reply only shows a tip and
        // leaves it running.
        progressBar.setVisibility(View.VISIBLE);

        // A missing extra means false, so the own-role view is the default.
        showFriendsCard = activity.getIntent().getBooleanExtra("SHOW_FRIENDS_ROLE_CARD", false);

        TextView title = (TextView) view.findViewById(R.id.tgt_fragment_title);
        if (!showFriendsCard) {
            userId = AppConfig.getInstance().getString("user_id");
            view.findViewById(R.id.account_view).setVisibility(View.VISIBLE);
            view.findViewById(R.id.function).setVisibility(View.VISIBLE);
            title.setText("我的角色");
            // In slide-menu mode an avatar opens the drawer, which needs the host to be a
            // MainActivity. Otherwise a back button finishes the activity.
            if (isSlideMenuMode(getActivity())) {
                view.findViewById(R.id.tgt_id_rolecard_small_avatar).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tgt_id_rolecard_small_avatar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMainActivity().openDrawer();
                        StatReporter.onAvatarClick();
                    }
                });
            } else {
                view.findViewById(R.id.back).setVisibility(View.VISIBLE);
                view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
            view.findViewById(R.id.function).setOnClickListener(this);

            View accountView = view.findViewById(R.id.account_view);
            leftArrow = (ImageView) accountView.findViewById(R.id.imgLeft);
            rightArrow = (ImageView) accountView.findViewById(R.id.imgRight);
            accountSettingText = (TextView) accountView.findViewById(R.id.setting_text);
            accountSettingText.setText("大小号管理");
            accountSettingText.setOnClickListener(settingClickListener);
            accountList = (HorizontalListView) accountView.findViewById(R.id.horizontal_listview);
            accountAdapter = new AccountAdapter(getActivity(), 1);
            accountAdapter.reset();
            // The footer item sits after the last account. Its position equals the data size,
            // which accountItemClickListener checks for.
            accountAdapter.setFooterText("大小号管理");
            accountList.setAdapter(accountAdapter);
            accountList.setOnItemClickListener(accountItemClickListener);
            // Set up only in the own-role branch, since accountList and the arrows exist only
            // there.
            setupScrollListener();
        } else {
            userId = activity.getIntent().getStringExtra("SHOW_USER_ID");
            title.setText("好友角色");
            view.findViewById(R.id.function).setVisibility(View.GONE);
            view.findViewById(R.id.account_view).setVisibility(View.GONE);
        }

        // Both views need a current game and a non-empty user id. Without them the host activity
        // is finished.
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null && !TextUtils.isEmpty(userId)) {
            gameId = gameItem.f_gameId;
        } else {
            activity.finish();
        }
    }

    /**
     * Only the footer opens account management; taps on the account items do nothing here. With 3
     * accounts, positions 0 to 2 are accounts and position 3 is the footer.
     */
    private AdapterView.OnItemClickListener accountItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position >= accountAdapter.getData().size()) {
                openAccountManage();
            }
        }
    };

    private View.OnClickListener settingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openAccountManage();
        }
    };

    @Override
    public void onClick(View v) {
        // The home-page entry opens only when platform account info is present; its user id is
        // parsed with IdUtil first.
        switch (v.getId()) {
            case R.id.function:
                AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
                if (info != null) {
                    HomePageActivity.start(getActivity(), IdUtil.parseId(info.userId));
                    StatReporter.onHomePageEntryClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Events may come in off the UI thread, so the refresh is posted to it. Nothing happens while
     * isActive is false or the fragment is detached.
     */
    @Override
    public void eventProc(EventId id, Object param) {

        switch (id) {
            case ON_STG_ROLE_ADD:
            case ON_STG_ROLE_MOD:
            case ON_STG_ROLE_DEL:
                if (isActive && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A friend's card list does not depend on the local store, so local
                            // role changes are ignored there.
                            if (!showFriendsCard)
                                refreshRoles();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * The friend branch clears the ids and sends a network request, which finishes asynchronously.
     * The own branch reloads the account bar, then picks display-flagged roles and shows them at
     * once. If there is no current game, the own branch does nothing and the spinner keeps
     * running.
     */
    private void refreshRoles() {
        if (showFriendsCard) {
            roleIds.clear();
            requestRoleCards();
        } else {
            roleIds.clear();
            GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
            if (gameItem != null) {
                gameId = gameItem.f_gameId;
                List<Role> list = RoleManager.getInstance().getAccountsByGameId(gameId);
                if (list != null && accountAdapter != null) {
                    accountAdapter.setData(list, 1);
                    accountAdapter.notifyDataSetChanged();
                }

                List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameItem.f_gameId);

                // Only roles with f_display equal to 1 are shown. Roles flagged 1, 0, 1 give two
                // ids.
                for (Role role : roles) {
                    if (role.f_display == 1)
                        roleIds.add(role.f_roleId);
                }
                showRoleCards();
            }
        }
    }

    /**
     * After scrolling stops, the arrows show which side still has hidden accounts. Each item is
     * taken as 90dp wide; if all items fit the screen, both arrows are hidden. For example, 4
     * items at 90dp with density 3 give 1080px, which fits a 1080px-wide screen. INVISIBLE keeps
     * an arrow's space, while GONE is used only when no scrolling is possible.
     */
    private void setupScrollListener() {
        accountList.setScrollContainer(true);
        accountList.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {

            @Override
            public void onScrollStateChanged(ScrollState scrollState) {
                if (scrollState == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
                    int width = DisplayUtils.dp2px(getActivity(), 90);
                    int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
                    if (width * accountAdapter.getCount() <= screenWidth) {
                        leftArrow.setVisibility(View.GONE);
                        rightArrow.setVisibility(View.GONE);
                    } else {
                        rightArrow.setVisibility(View.VISIBLE);
                        int first = accountList.getFirstVisiblePosition();
                        int last = accountList.getLastVisiblePosition();
                        int count = accountAdapter.getCount();
                        // The last item is visible but the first is not, so the list is at the end
                        // and only the left arrow shows.
                        if (last == count - 1 && first != 0) {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.INVISIBLE);
                        } else if (last != count - 1 && first == 0) {
                            leftArrow.setVisibility(View.INVISIBLE);
                            rightArrow.setVisibility(View.VISIBLE);
                        } else if (last != count - 1 && first != 0) {
                            leftArrow.setVisibility(View.VISIBLE);
                            rightArrow.setVisibility(View.VISIBLE);
                        } else if (last == count - 1 && first == 0) {
                            int x = accountList.getCurrentX();
                            if (x > 0) {
                                leftArrow.setVisibility(View.VISIBLE);
                                rightArrow.setVisibility(View.INVISIBLE);
                            } else {
                                leftArrow.setVisibility(View.INVISIBLE);
                                rightArrow.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing once the fragment is detached, since no activity is available to start from.
     */
    private void openAccountManage() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), AccountManageActivity2.class);
            getActivity().startActivity(intent);
        }
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Queued asynchronously; the reply arrives in netCallback, which fills roleIds and then calls
     * showRoleCards.
     */
    private void requestRoleCards() {
        RoleCardRequest request = new RoleCardRequest(userId);
        request.setCallback(netCallback);
        NetSceneQueue.getInstance().push(request);
    }

    /**
     * Returns at once when detached. Otherwise it moves to the UI thread, because it changes
     * roleIds and the views.
     */
    NetSceneCallback netCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(final int result, final int returnCode, final String msg, final JSONObject response, Object scene) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Data is parsed only when both codes are 0. Any other pair shows the message
                    // msg as a tip and leaves the spinner running.
                    if (result == 0 && returnCode == 0) {
                        try {
                            JSONObject dataObj = response.getJSONObject("data");
                            Iterator<String> iterator = dataObj.keys();
                            // only the roles of the current game are shown
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // Keys are game ids as strings. A non-numeric key throws
                                // NumberFormatException, which is caught below. With data
                                // {"1001":["5","6"]} and gameId 1001, roleIds becomes [5, 6].
                                if (Integer.parseInt(key) != gameId) {
                                    continue;
                                }
                                JSONArray roleArr = dataObj.getJSONArray(key);
                                for (int k = 0; k < roleArr.length(); k++) {
                                    long roleId = Long.parseLong(roleArr.getString(k));
                                    roleIds.add(roleId);
                                }
                                // At most one game's array is read. If no key matches, roleIds
                                // stays empty and showRoleCards shows the no-roles tip.
                                break;
                            }
                            showRoleCards();
                        } catch (JSONException | NumberFormatException e) {
                            // A malformed reply still stops the spinner and shows what was read.
                            e.printStackTrace();
                            showRoleCards();
                        }
                    } else {
                        showTip(msg);
                    }
                }
            });
        }
    };

    /**
     * Hides the spinner whatever the outcome. A new list fragment replaces whatever the container
     * held. commitAllowingStateLoss lets the commit go through even after the activity has saved
     * its state, for example when a late network reply arrives. The last argument is true only in
     * the own-role view.
     */
    public void showRoleCards() {
        progressBar.setVisibility(View.GONE);
        if (activity != null) {
            if (roleIds.size() > 0) {
                roleCardList = RoleCardListFragment.newInstance(userId, gameId, roleIds, true, null, !showFriendsCard);
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.role_card_view, roleCardList)
                        .commitAllowingStateLoss();
            } else {
                showTip("没有可以展示的角色卡");
            }
        }
    }
}
