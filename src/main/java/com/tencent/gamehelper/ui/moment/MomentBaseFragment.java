package com.tencent.gamehelper.ui.moment;

import com.tencent.gamehelper.BaseFragment;

/**
 * A page of moments, loaded by its feed loader.
 */
public class MomentBaseFragment extends BaseFragment {

    protected FeedLoader feedLoader;
}
