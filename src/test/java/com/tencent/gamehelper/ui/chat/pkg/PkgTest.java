/*
 * Checks the packet screens: rows of the send adapter built from PkgRecord JSON, and rows of the
 * receive list that PkgReceiveDetailActivity loads from the server for a money id. It also checks
 * the currency name read from a game-keyed config entry, and the record title and role description
 * helpers. A row carrying a money id opens the detail screen with that id.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppTest;
import com.tencent.gamehelper.global.AppConfig;
import com.tencent.gamehelper.qhyx.R;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PkgTest extends AppTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Game 10013 is current; no tables are needed, since every record here comes from JSON or
        // from the server.
        signIn("{config: {user_id: '1', game_id: '10013'}, tables: {}}");
        // The server holds two receive entries under money id m1; only 阿强 has an area name, and
        // only 阿强 has pingType 3.
        serve("{packets: {m1: [{name: '阿强', server: '一区', areaName: '广东', level: 50, job: '车手', time: 1500, amount: 30, pingType: 3},"
                + " {name: '老王', server: '二区', level: 20, amount: 20, pingType: 1}]}}");
        // Created but not set up; it serves as the Context for adapters and as the activity whose
        // started intents are read.
        activity = Robolectric.buildActivity(MainActivity.class).get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicking a row must start the detail screen with the row's money id in PKG_MONEY_ID.
     */
    private void assertOpensDetailOf(View row, String moneyId) {
        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PkgReceiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(moneyId, intent.getStringExtra("PKG_MONEY_ID"));
    }

    @Test
    public void sendRowsShowClaimsStateAndType() throws Exception {
        // sendTime is given as a string in one record and a number in others; the third record has
        // none.
        JSONArray json = new JSONArray("[{number: 10, leftNum: 3, sendTime: '100', receiverType: 1, currency: 5, moneyId: 'm1'},"
                + " {number: 2, isExpire: true, sendTime: 100}, {number: 2}, {number: 2, sendTime: 100, receiverType: 3}]");
        List<PkgRecord> records = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            records.add(new PkgRecord(json.getJSONObject(i)));
        }
        PkgSendAdapter adapter = new PkgSendAdapter(activity, records);
        View[] rows = new View[4];
        for (int i = 0; i < 4; i++) {
            rows[i] = adapter.getView(i, null, null);
        }
        // Claims read 7/10 from number 10 and leftNum 3, and the money reads the currency value 5
        // followed by 点券, since no currency JSON is configured in this test.
        assertEquals(Arrays.asList("7/10", "5点券", "未领完", "普通红包"), Arrays.asList(text(rows[0], R.id.tv_pkg_amount_state),
                text(rows[0], R.id.tv_pkg_money), text(rows[0], R.id.tv_pkg_state), text(rows[0], R.id.tv_pkg_type)));
        // receiverType 1 hides the ping icon and receiverType 3 shows it, matching the two type
        // labels.
        assertEquals(View.GONE, rows[0].findViewById(R.id.iv_pkg_ping).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.pkg_red_normal), ((TextView) rows[0].findViewById(R.id.tv_pkg_state)).getCurrentTextColor());
        // isExpire decides the state text and grays it, and a record with no sendTime shows 发送失败.
        assertEquals("已过期", text(rows[1], R.id.tv_pkg_state));
        assertEquals(activity.getResources().getColor(R.color.pkg_text_gray), ((TextView) rows[1].findViewById(R.id.tv_pkg_state)).getCurrentTextColor());
        assertEquals("发送失败", text(rows[2], R.id.tv_pkg_state));
        // The fourth record has no leftNum and reads as all claimed.
        assertEquals(Arrays.asList("已领完", "拼手气红包"), Arrays.asList(text(rows[3], R.id.tv_pkg_state), text(rows[3], R.id.tv_pkg_type)));
        assertEquals(View.VISIBLE, rows[3].findViewById(R.id.iv_pkg_ping).getVisibility());
        assertOpensDetailOf(rows[0], "m1");
    }

    @Test
    public void receiveRowsAndTheDetailScreen() throws Exception {
        // The currency name comes from the config key formed by the game id plus PKG_MONEY_JSON,
        // here 10013PKG_MONEY_JSON.
        AppConfig.getInstance().putString("10013PKG_MONEY_JSON", "{currencyName: '金币'}");
        PkgReceiveDetailActivity detail = Robolectric.buildActivity(PkgReceiveDetailActivity.class,
                new Intent().putExtra("PKG_MONEY_ID", "m1")).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.pkg_receive_list);
        // The list fills only after the request to the server ends.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        // Money joins amount and currency name, e.g. 30 and 金币 give 30金币, and the level gets the
        // prefix Lv.
        assertEquals(Arrays.asList("阿强", "30金币", "Lv50"), Arrays.asList(text(first, R.id.tv_pkg_name),
                text(first, R.id.tv_pkg_money), text(first, R.id.tv_pkg_level)));
        // Only the entry with an area name gets left padding on its server text.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.pkg_5dp), first.findViewById(R.id.tv_pkg_server).getPaddingLeft());
        assertEquals(0, second.findViewById(R.id.tv_pkg_server).getPaddingLeft());
        // pingType 3 shows the ping icon; pingType 1 hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_pkg_ping).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_pkg_ping).getVisibility());

        // Cleared, so the receive row falls back to 点券.
        AppConfig.getInstance().putString("10013PKG_MONEY_JSON", null);
        PkgReceiveRecord record = new PkgReceiveRecord(new org.json.JSONObject("{amount: 5, moneyId: 'm2'}"));
        View row = new PkgReceiveAdapter(activity, Arrays.asList(record)).getView(0, null, null);
        assertEquals("5点券", text(row, R.id.tv_pkg_money));
        assertOpensDetailOf(row, "m2");
    }

    @Test
    public void recordTitleAndRoleDescription() {
        // Game 10013 gives the plain title, 10014 adds a prefix, and a cleared game id falls back
        // to the plain title.
        assertEquals("红包记录", PkgMoneyUtils.getRecordTitle());
        AppConfig.getInstance().putString("game_id", "10014");
        assertEquals("DNF红包记录", PkgMoneyUtils.getRecordTitle());
        AppConfig.getInstance().putString("game_id", null);
        assertEquals("红包记录", PkgMoneyUtils.getRecordTitle());

        PkgRoleInfo info = new PkgRoleInfo();
        info.roleName = "A";
        info.level = 30;
        info.jobName = "B";
        // Name, then LV. with the level, then the job, joined by spaces.
        assertEquals("A LV.30 B", info.getRoleDescription());
    }
}
