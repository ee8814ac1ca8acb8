/*
 * Shows a user's home page as a screen whose whole content area holds a RoleCardFragment. start
 * launches it for one user. It passes the id as a string extra, together with a flag to show that
 * user's role cards.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ui.rolecard.RoleCardFragment;

/**
 * A user's home page: that user's role cards, fetched from the server.
 */
public class HomePageActivity extends BaseActivity {

    /**
     * The id is turned into its decimal string by concatenation.
     */
    public static void start(Activity activity, long userId) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        intent.putExtra("SHOW_FRIENDS_ROLE_CARD", true);
        intent.putExtra("SHOW_USER_ID", userId + "");
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation, because a recreated activity gets the fragment back from
        // the manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RoleCardFragment())
                    .commit();
        }
    }
}
