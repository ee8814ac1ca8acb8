/*
 * Shows the circle screen layout and hides the support action bar, when the theme provides one, so
 * that only the layout's content is shown.
 */
package com.tencent.gamehelper.ui.circle;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.qhyx.R;

public class CircleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

}
