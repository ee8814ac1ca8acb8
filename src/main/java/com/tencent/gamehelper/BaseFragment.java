/*
 * Empty Fragment base, so the app's fragments share one common supertype.
 */
package com.tencent.gamehelper;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
