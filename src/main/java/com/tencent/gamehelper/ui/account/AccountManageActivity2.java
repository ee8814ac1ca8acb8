/*
 * Lists a game's accounts, each followed by its roles indented, in a plain ListView built in code.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts of a game (the current one unless GAME_ID is given) and each account's roles.
 */
public class AccountManageActivity2 extends BaseActivity {

    public static void start(Context context, int gameId) {
        Intent intent = new Intent(context, AccountManageActivity2.class);
        intent.putExtra("GAME_ID", gameId);
        // NEW_TASK lets callers start it from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("大小号管理");
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // start always puts GAME_ID, so the current game, or 0 when none is set, is used only for
        // intents without it.
        int gameId = getIntent().getIntExtra("GAME_ID", game != null ? game.f_gameId : 0);
        List<String> rows = new ArrayList<>();
        List<Role> roles = RoleManager.getInstance().getRolesByGameId(gameId);
        // Accounts come from the one-role-per-uin query, and each account's roles are matched by
        // uin from the full list; e.g. roles A1 and A2 of uin 1 and B1 of uin 2 give the rows
        // account 1, A1, A2, account 2, B1.
        for (Role account : RoleManager.getInstance().getAccountsByGameId(gameId)) {
            rows.add("账号 " + account.f_uin);
            for (Role role : roles) {
                if (role.f_uin.equals(account.f_uin)) {
                    rows.add("    " + role.f_roleName);
                }
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
