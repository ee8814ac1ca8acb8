/*
 * Base for Robolectric tests. Subclasses sign in with account JSON and serve server data through a
 * ServerStandIn whose address is stored as AppConfig's server_address. They then wait for replies
 * by pumping the main looper. The server is stopped after each test, and names and texts turn
 * adapters and view trees into string lists for assertions.
 */
package com.tencent.gamehelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.standin.ServerStandIn;
import com.tencent.gamehelper.standin.SignInStandIn;
import com.tencent.gamehelper.ui.adapter.SearchResultAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Data for the tests is written as lenient JSON: {config: {user_id: '1'}, tables: {Role: [...]}}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set by serve; it stays null in tests that never serve, which stopServer checks for.
     */
    private ServerStandIn server;

    protected void signIn(String account) throws Exception {
        SignInStandIn.signIn(new JSONObject(account));
    }

    protected void serve(String data) throws Exception {
        server = new ServerStandIn(new JSONObject(data));
        AppConfig.getInstance().putString("server_address", server.start());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Requests end off the main thread: idles the main looper until the condition holds.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds with 50 ms sleeps, about five seconds, before failing. The looper is
        // idled before each check so that replies posted to the main thread are handled.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    protected static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item's label comes from SearchResultAdapter.nameOf, so section headers are
            // listed along with entries.
            names.add(SearchResultAdapter.nameOf(adapter.getItem(i)));
        }
        return names;
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view and all its descendants are skipped. The walk is depth-first, so texts
        // come in layout order, and empty texts are kept.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
