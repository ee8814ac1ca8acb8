/*
 * Shows a bar whose text opens a wheel dialog offering two sort options. The bar remembers the
 * chosen index and notifies a listener only when the pick differs from that index. The dialog is
 * rebuilt on each tap and preselected with the current index, so it always opens on the last
 * choice.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.utils.ActivityHelper;
import com.tencent.gamehelper.utils.InjectView;
import com.tencent.gamehelper.view.WheelDialog;

import java.util.Arrays;

public class CircleFilterBar extends LinearLayout {

    /**
     * Index into the dialog's two items; it starts at 0, the first item.
     */
    private int selectedIndex;
    private View rootView;

    /**
     * Filled by injectViews in initView, so it is null until the layout has been inflated.
     */
    @InjectView(R.id.more_menu_text) private TextView menuText;

    /**
     * This must be set before the user picks a different item, because onItemSelected calls it
     * without a null check.
     */
    private OnFilterSelectedListener filterListener;

    public CircleFilterBar(Context context) {
        super(context);
        initView(context);
    }

    public CircleFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleFilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setFilterListener(OnFilterSelectedListener filterListener) {
        this.filterListener = filterListener;
    }

    private void initView(final Context context) {
        // Attaching to this bar adds the inflated children to it. Injection has to follow the
        // inflation so that menuText can be found among those children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_circle_filterbar, this, true);
        ActivityHelper.from(this).injectViews();

        menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WheelDialog dialog = new WheelDialog(context);
                dialog.setTitle("筛选");
                dialog.setOnWheelListener(new WheelDialog.OnWheelListener() {
                    @Override
                    public void onItemChanged(int position) {

                    }

                    @Override
                    public void onItemSelected(int position) {
                        // Picking the current item does nothing. From index 0, picking 1 sends 1
                        // to the listener; picking 1 again sends nothing.
                        if (selectedIndex != position) {
                            selectedIndex = position;
                            filterListener.onFilterSelected(selectedIndex);
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                });
                // The list order fixes what each index means: 0 is the first item and 1 the
                // second.
                dialog.setItems(Arrays.asList("最新", "热门"));
                // The selection is set after the items, so the index refers to entries that
                // already exist.
                dialog.setSelection(selectedIndex);
                dialog.show();
            }
        });
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected(int index);
    }

}
