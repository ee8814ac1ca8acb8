/*
 * A header view for the circle list. It inflates its own layout into itself, injects three
 * clickable texts and a filter bar, and routes the texts' taps to its onClick. It exposes the
 * filter bar so that the fragment can attach a filter listener, and it provides a release method
 * that the fragment calls when its view is destroyed.
 */
package com.tencent.gamehelper.ui.circle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.utils.ActivityHelper;
import com.tencent.gamehelper.utils.InjectView;

public class CircleHead extends LinearLayout implements View.OnClickListener {

    private View rootView;

    @InjectView(R.id.circle_member_txt) private TextView memberText;
    @InjectView(R.id.circle_active_level) private TextView activeLevelText;
    @InjectView(R.id.cicle_rank) private TextView rankText;
    /**
     * Injected from the inflated layout, so it is null until initView has run. getFilterBar
     * returns this instance.
     */
    @InjectView(R.id.circle_filter_bar) private CircleFilterBar filterBar;

    public CircleHead(Context context) {
        super(context);
        initView(context);
    }

    public CircleHead(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleHead(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_circle_head, this, true);
        // Injection must follow the inflation so that the annotated fields can be found among the
        // children just added.
        ActivityHelper.from(this).injectViews();


        memberText.setOnClickListener(this);
        activeLevelText.setOnClickListener(this);
        rankText.setOnClickListener(this);
    }

    public CircleFilterBar getFilterBar() {
        return filterBar;
    }

    /**
     * Called from CircleFragment.onDestroyView.
     */
    public void release() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
