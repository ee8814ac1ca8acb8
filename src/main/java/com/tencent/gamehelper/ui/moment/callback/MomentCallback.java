package com.tencent.gamehelper.ui.moment.callback;

/**
 * The page a feed loader loads for.
 */
public interface MomentCallback {
}
