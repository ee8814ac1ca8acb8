/*
 * Shows role cards in a ListView built in code. newInstance packs the user, game, role ids and
 * display flags into arguments. onViewCreated sends the role ids to the server, then on the UI
 * thread appends each returned card object and marks the list loaded. The adapter makes one card
 * view per object, or a single "no role" card when none came back. Each card is bound with this
 * fragment as its host, so it can call getRoleDetail, openRoleDetail and the height getters.
 * onDestroyView tells each card still on screen that the list is gone.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.personhomepage.model.RoleDetail;
import com.tencent.gamehelper.ui.rolecard.BaseRoleCardView;
import com.tencent.gamehelper.ui.rolecard.SpeedNoRoleCardView;
import com.tencent.gamehelper.ui.rolecard.SpeedRoleCardFullView;
import com.tencent.gamehelper.utils.IdUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the card data of a user's roles from the server and shows a card per role, or the
 * "no role" card when there is none to show. It is the cards' host.
 */
public class RoleCardListFragment extends BaseFragment {

    /**
     * One JSON object per card, in server order; only the UI-thread callback adds to it.
     */
    private final List<JSONObject> cards = new ArrayList<>();
    /**
     * Until the reply arrives the count stays 0, so the "no role" card cannot show before the
     * data.
     */
    private boolean loaded;
    private ListView listView;

    /**
     * extra: no caller passes one. owner: the cards are the viewer's own.
     */
    public static RoleCardListFragment newInstance(String userId, int gameId, List<Long> roleIds,
                                                   boolean showTopMargin, Object extra, boolean owner) {
        // Copied into a long[] because a Bundle holds primitive arrays. Unboxing means roleIds
        // must hold no null.
        long[] ids = new long[roleIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = roleIds.get(i);
        }
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("gameId", gameId);
        args.putLongArray("roleIds", ids);
        args.putBoolean("showTopMargin", showTopMargin);
        args.putBoolean("owner", owner);
        RoleCardListFragment fragment = new RoleCardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list fills the fragment, and the height getters read its size.
        listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        // Each card the list scraps for reuse gets its onRecycle call.
        listView.setRecyclerListener(BaseRoleCardView.RECYCLER);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JSONArray roleIds = new JSONArray();
        // Each id is sent to the server as a string.
        for (long id : getArguments().getLongArray("roleIds")) {
            roleIds.put(id + "");
        }
        BaseNetScene scene = new BaseNetScene("/rolecard/data", "gameId", getArguments().getInt("gameId"), "roleIds", roleIds);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int returnCode, final String msg, final JSONObject response, Object scene) {
                // The reply can come after the fragment has left its activity; then it is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success every returned object is appended; a missing data array adds
                        // nothing.
                        if (result == 0 && returnCode == 0) {
                            JSONArray data = response.optJSONArray("data");
                            for (int i = 0; data != null && i < data.length(); i++) {
                                cards.add(data.optJSONObject(i));
                            }
                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                        // Set on failure too. With no cards the count then becomes 1, so the "no
                        // role" card shows below the error toast.
                        loaded = true;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        NetSceneQueue.getInstance().push(scene);
    }

    @Override
    public void onDestroyView() {
        // Only children still attached are told. Each is a BaseRoleCardView, because getView
        // returns nothing else.
        for (int i = 0; i < listView.getChildCount(); i++) {
            ((BaseRoleCardView) listView.getChildAt(i)).onDetach();
        }
        super.onDestroyView();
    }

    /**
     * Built fresh on each call from the arguments and the signed-in user id in AppConfig.
     */
    public RoleDetail getRoleDetail() {
        RoleDetail detail = new RoleDetail();
        detail.userId = IdUtil.parseId(getArguments().getString("userId"));
        detail.currentUserId = IdUtil.parseId(AppConfig.getInstance().getString("user_id"));
        detail.gameId = getArguments().getInt("gameId");
        return detail;
    }

    /**
     * The role's details are on its owner's home page.
     */
    public void openRoleDetail() {
        // On the home page already this does nothing; elsewhere it opens the home page of the
        // list's user.
        if (!(getActivity() instanceof HomePageActivity)) {
            HomePageActivity.start(getActivity(), getRoleDetail().userId);
        }
    }

    /**
     * The "no role" card fills the list, for the owner's bind button and for a friend's page alike.
     */
    public int getBindHeight() {
        // Both getters give the list's full height, for the "no role" card to fill.
        return listView.getHeight();
    }

    public int getFriendHeight() {
        return listView.getHeight();
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Before the reply: 0. Loaded with 3 cards: 3. Loaded with none: 1, the "no role" row.
            return !loaded ? 0 : Math.max(cards.size(), 1);
        }

        @Override
        public Object getItem(int position) {
            // Null only for the single "no role" row, which then gets no role and no data.
            return cards.isEmpty() ? null : cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, so a recycled full card is never handed to the "no role" row or the
            // reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has the same type at any one time: 1 when there are no cards, else 0.
            return cards.isEmpty() ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is. Its type matches, because getItemViewType keeps
            // each view type apart.
            BaseRoleCardView card = (BaseRoleCardView) convertView;
            if (card == null && cards.isEmpty()) {
                // The position is passed to the new card as its item id.
                card = new SpeedNoRoleCardView(getActivity(), position);
            } else if (card == null) {
                card = new SpeedRoleCardFullView(getActivity(), position);
            }
            JSONObject data = (JSONObject) getItem(position);
            Role role = null;
            if (data != null) {
                role = new Role();
                // Only the id, name and this list's game are taken into the Role; the whole object
                // goes to the card as its data.
                role.f_roleId = IdUtil.getLong(data, "roleId");
                role.f_gameId = getArguments().getInt("gameId");
                role.f_roleName = data.optString("roleName");
            }
            // Binding a reused card resets it before it is filled again.
            card.bind(RoleCardListFragment.this, role, data, getArguments().getBoolean("showTopMargin"),
                    getArguments().getBoolean("owner"));
            return card;
        }
    };
}
