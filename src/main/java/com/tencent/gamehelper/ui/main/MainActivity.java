/*
 * Builds the launcher screen from activity_main and puts a RoleCardFragment into its main_content
 * container. openDrawer slides out the drawer at the start edge.
 */
package com.tencent.gamehelper.ui.main;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.ui.rolecard.RoleCardFragment;

/**
 * The launcher: the signed-in account's role cards, with a drawer beside them.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_content, new RoleCardFragment())
                    .commit();
        }
    }

    /**
     * The false argument opens the drawer without animation.
     */
    public void openDrawer() {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }
}
