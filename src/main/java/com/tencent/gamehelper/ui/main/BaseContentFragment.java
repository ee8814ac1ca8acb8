package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.gamehelper.BaseFragment;

/**
 * A page's content: refreshContent reloads it; isActive is true while it is resumed.
 */
public abstract class BaseContentFragment extends BaseFragment {

    protected boolean isActive;

    public abstract void refreshContent();

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    /**
     * True inside MainActivity, whose drawer slides in beside the content.
     */
    public boolean isSlideMenuMode(Activity activity) {
        return activity instanceof MainActivity;
    }

    public void showTip(String tip) {
        Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
    }
}
