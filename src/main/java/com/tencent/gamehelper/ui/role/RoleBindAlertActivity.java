package com.tencent.gamehelper.ui.role;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;

/**
 * Tells the user to bind a role of the game, with a button to the account management.
 */
public class RoleBindAlertActivity extends BaseActivity {

    /**
     * True when the signed-in account has a role of the game; else this screen opens.
     */
    public static boolean checkRoleBind(int gameId, Activity activity) {
        if (!RoleManager.getInstance().getRolesByGameId(gameId).isEmpty()) {
            return true;
        }
        Intent intent = new Intent(activity, RoleBindAlertActivity.class);
        intent.putExtra("GAME_ID", gameId);
        activity.startActivity(intent);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int gameId = getIntent().getIntExtra("GAME_ID", 0);
        setContentView(R.layout.activity_role_bind_alert);
        findViewById(R.id.role_bind_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManageActivity2.start(RoleBindAlertActivity.this, gameId);
            }
        });
    }
}
