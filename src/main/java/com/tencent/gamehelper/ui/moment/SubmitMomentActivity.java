/*
 * Posts a moment from one text field and a send button. The trimmed text is sent to the server as
 * the signed-in user's post. On success the feed the server returns is broadcast as an add event,
 * so listeners can insert it, and the screen closes. On failure the server's message is shown, and
 * the text stays for another try.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.qhyx.R;

import org.json.JSONObject;

/**
 * Posts a moment: the server keeps it, and the feed it returns is posted as ON_STG_FEED_ITEM_ADD.
 */
public class SubmitMomentActivity extends BaseActivity {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发表动态");
        setContentView(R.layout.activity_submit_moment);
        input = (EditText) findViewById(R.id.moment_input);
        Button send = (Button) findViewById(R.id.moment_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty, so it is caught before any request.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入内容");
            return;
        }
        // The poster's id is read from AppConfig as a string.
        BaseNetScene scene = new BaseNetScene("/feeds/add", "userId", AppConfig.getInstance().getString("user_id"), "text", text);
        scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int returnCode, final String msg, final JSONObject response, Object scene) {
                // The outcome is handled on the UI thread, since showToast and finish touch the
                // screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0 && returnCode == 0) {
                            // The event is posted before finish, so the new feed is already out
                            // when this screen closes.
                            EventManager.postEvent(EventId.ON_STG_FEED_ITEM_ADD, new FeedItem(response.optJSONObject("data")));
                            finish();
                        } else {
                            showToast(msg);
                        }
                    }
                });
            }
        });
        // Queuing returns at once, and the outcome arrives later through the callback above.
        NetSceneQueue.getInstance().push(scene);
    }
}
