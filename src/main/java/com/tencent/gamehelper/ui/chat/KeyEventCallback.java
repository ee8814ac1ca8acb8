/*
 * Declares the calls for a component with a selection mode that takes key events and handles back.
 */
package com.tencent.gamehelper.ui.chat;

import android.view.KeyEvent;

public interface KeyEventCallback {
    void setSelectionMode(boolean isSelectionMode);
    boolean onKeyEvent(KeyEvent event);
    void handleBack();
    boolean canHandleBack();
}
