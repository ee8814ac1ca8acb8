/*
 * Shows a list of ten generated rows through a SimpleAdapter, along with a pull-to-refresh whose
 * spinner simply stops after two seconds. No data is reloaded on refresh.
 */
package com.tencent.gamehelper.ui.circle;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.qhyx.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListTestFragment extends BaseFragment {

    /**
     * Created with the thread that builds the fragment, so the delayed runnable runs on that
     * looper and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_test, container, false);

        initList(root);

        final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)root.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared 2000 ms after the pull, and the list itself is left
                // untouched.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        return root;
    }

    private void initList(View root) {
        ListView momentList = (ListView)root.findViewById(R.id.moment_listview);
        // The "title" value of each map fills the title view of each row.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), createTestData(), R.layout.list_item_test,
                new String[] { "title" }, new int[] { android.support.design.R.id.title });
        momentList.setAdapter(adapter);
    }

    private List<Map<String, Object>> createTestData() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for(int i = 0; i < 10; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            // The loop index is appended, so row 3 ends with 3.
            String title = "小阿斯顿发顺丰大撒的发撒的发撒旦法宗" + i;
            item.put("title", title);
            data.add(item);
        }

        return data;
    }

}
