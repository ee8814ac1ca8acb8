/*
 * A scene is built with its path and parameters, pushed to NetSceneQueue, and run() then makes one
 * blocking HTTP POST and reports the outcome to the callback on that same worker thread. The
 * callback must be set before the scene runs, since run reads it only at the end.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request: its parameters go as JSON to the path on the server named by the
 * "server_address" setting; the JSON answer's result, returnCode and returnMsg go to the callback.
 */
public class BaseNetScene {

    private final String path;
    private final JSONObject params = new JSONObject();
    private NetSceneCallback callback;

    /**
     * keysAndValues: the parameters as key, value, key, value...
     */
    public BaseNetScene(String path, Object... keysAndValues) {
        this.path = path;
        // Pairs are read two at a time: an odd final key without a value is skipped, and a key
        // that is not a String throws ClassCastException.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public void setCallback(NetSceneCallback callback) {
        this.callback = callback;
    }

    void run() {
        // These -1 defaults reach the callback whenever the request fails, so a failure never
        // looks like success.
        int result = -1;
        int returnCode = -1;
        String msg;
        JSONObject response = null;
        try {
            String server = AppConfig.getInstance().getString("server_address");
            if (server == null) {
                throw new IllegalStateException("服务器地址未设置");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(params.toString().getBytes("UTF-8"));
            out.close();
            // A status of 400 or more reads the error stream, so a server error's JSON body is
            // still parsed.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            response = new JSONObject(body.toString("UTF-8"));
            // A missing result or returnCode also reads as -1.
            result = response.optInt("result", -1);
            returnCode = response.optInt("returnCode", -1);
            msg = response.optString("returnMsg");
        } catch (Exception e) {
            // Every failure, from an unset address to an unparsable body, ends here, with response
            // still null.
            msg = "网络请求失败：" + e.getMessage();
        }
        if (callback != null) {
            callback.onNetEnd(result, returnCode, msg, response, this);
        }
    }
}
