/*
 * Shows a red packet's receive records by filling a list adapter from the server's data array
 * after one queued request.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.os.Bundle;
import android.widget.ListView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.qhyx.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The receive records of the red packet PKG_MONEY_ID, from the server.
 */
public class PkgReceiveDetailActivity extends BaseActivity {

    private final List<PkgReceiveRecord> records = new ArrayList<>();
    private PkgReceiveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(PkgMoneyUtils.getRecordTitle());
        adapter = new PkgReceiveAdapter(this, records);
        // FROM_RECORD defaults to false when the extra is absent, and the adapter gets it before
        // any data arrives.
        adapter.setFromRecord(getIntent().getBooleanExtra("FROM_RECORD", false));
        setContentView(R.layout.activity_pkg_receive_detail);
        ((ListView) findViewById(R.id.pkg_receive_list)).setAdapter(adapter);

        // The PKG_MONEY_ID extra becomes the moneyId parameter; a null extra is sent as a missing
        // key, since putting null into a JSONObject removes the key.
        BaseNetScene scene = new BaseNetScene("/pkg/records", "moneyId", getIntent().getStringExtra("PKG_MONEY_ID"));
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int returnCode, final String msg, final JSONObject response, Object scene) {
                // onNetEnd arrives on the queue's worker thread, so posting here keeps the records
                // list and the adapter touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This check must come first: response is null whenever the request itself
                        // failed, and in that case result is -1.
                        if (result != 0 || returnCode != 0) {
                            showToast(msg);
                            return;
                        }
                        JSONArray data = response.optJSONArray("data");
                        // A missing data array adds nothing, and the adapter is still refreshed.
                        for (int i = 0; data != null && i < data.length(); i++) {
                            records.add(new PkgReceiveRecord(data.optJSONObject(i)));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        NetSceneQueue.getInstance().push(scene);
    }
}
