/*
 * Stand-in for the skin library, which no registry serves. It keeps each skinned view and applies
 * the current skin's colour for its ids to the given property; no skin is loaded here, so every
 * view keeps its own look.
 */
package com.tencent.skin;

import android.util.SparseIntArray;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class SkinManager {

    private static final SkinManager instance = new SkinManager();
    private final SparseIntArray skinColors = new SparseIntArray();
    private final Set<View> skinViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static SkinManager getInstance() {
        return instance;
    }

    public void addSkinView(View view, int[] ids, SkinSupportType type) {
        if (view == null) {
            return;
        }
        skinViews.add(view);
        for (int id : ids) {
            if (skinColors.indexOfKey(id) >= 0 && type == SkinSupportType.Background) {
                view.setBackgroundColor(skinColors.get(id));
            }
        }
    }
}
