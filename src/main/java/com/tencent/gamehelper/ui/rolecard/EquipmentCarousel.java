/*
 * Puts min(shown, urls.length) equal-width image views into the given layout. They show a window
 * of consecutive urls that starts at index first. showNext and showPrevious slide the window by
 * one, within the array's bounds. Each slide reloads every slot through the shared image loader.
 */
package com.tencent.gamehelper.ui.rolecard;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows a window of `shown` equipment images; showNext and showPrevious move it by one. Each
 * image view carries its url as tag.
 */
public class EquipmentCarousel {

    private final String[] urls;
    private final ImageView[] slots;
    private int first;

    public EquipmentCarousel(LinearLayout layout, Context context, String[] urls, int shown) {
        this.urls = urls;
        // For example, 5 urls with shown 3 give 3 slots; 2 urls with shown 3 give 2.
        slots = new ImageView[Math.min(shown, urls.length)];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new ImageView(context);
            layout.addView(slots[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        show();
    }

    public void showNext() {
        // With 5 urls and 3 slots, first goes no higher than 2, which shows urls 2 to 4.
        if (first + slots.length < urls.length) {
            first++;
            show();
        }
    }

    public void showPrevious() {
        if (first > 0) {
            first--;
            show();
        }
    }

    private void show() {
        for (int i = 0; i < slots.length; i++) {
            // The tag is set before loading, so each view records the url it should show.
            slots[i].setTag(urls[first + i]);
            RoleImageLoader.getLoader().displayImage(urls[first + i], slots[i]);
        }
    }
}
