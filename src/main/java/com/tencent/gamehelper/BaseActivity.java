/*
 * Base activity for the app's screens, adding a one-call short toast for messages.
 */
package com.tencent.gamehelper;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class BaseActivity extends AppCompatActivity {

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
