/*
 * Stand-in for the app's server, which is not part of this app: a small HTTP server on loopback
 * that keeps its data (users and their role ids per game, role card data, feeds, red packets) in
 * memory, loaded from JSON (stubs/server.json), answers each request the app sends from that data
 * and keeps what is posted.
 */
package com.tencent.gamehelper.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ServerStandIn implements HttpHandler {

    private final JSONObject data;
    private HttpServer server;

    public ServerStandIn(JSONObject data) {
        this.data = data;
    }

    /**
     * Starts on a free loopback port and gives the address to put in the "server_address"
     * setting.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject response = new JSONObject();
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            try {
                response.put("data", answer(exchange.getRequestURI().getPath(), request));
                response.put("result", 0).put("returnCode", 0).put("returnMsg", "");
            } catch (IllegalArgumentException e) {
                response.put("result", 0).put("returnCode", 1).put("returnMsg", e.getMessage());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = response.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized Object answer(String path, JSONObject request) throws JSONException {
        switch (path) {
            case "/rolecard/roles": {
                JSONObject user = data.getJSONObject("users").optJSONObject(request.optString("userId"));
                if (user == null) {
                    throw new IllegalArgumentException("用户不存在");
                }
                return user.getJSONObject("roles");
            }
            case "/rolecard/data": {
                JSONArray cards = new JSONArray();
                JSONArray roleIds = request.getJSONArray("roleIds");
                for (int i = 0; i < roleIds.length(); i++) {
                    JSONObject card = data.getJSONObject("roleCards").optJSONObject(roleIds.getString(i));
                    if (card != null) {
                        cards.put(card.put("roleId", roleIds.getString(i)));
                    }
                }
                return cards;
            }
            case "/feeds": {
                JSONArray feeds = data.getJSONArray("feeds");
                JSONArray list = new JSONArray();
                int skip = request.getInt("page") * request.getInt("pageSize");
                boolean hasMore = false;
                for (int i = 0; i < feeds.length(); i++) {
                    JSONObject feed = feeds.getJSONObject(i);
                    if (feed.getLong("userId") != request.getLong("userId") || skip-- > 0) {
                        continue;
                    }
                    if (list.length() == request.getInt("pageSize")) {
                        hasMore = true;
                        break;
                    }
                    list.put(feed);
                }
                return new JSONObject().put("list", list).put("hasMore", hasMore);
            }
            case "/feeds/add": {
                JSONArray feeds = data.getJSONArray("feeds");
                long feedId = 1;
                for (int i = 0; i < feeds.length(); i++) {
                    feedId = Math.max(feedId, feeds.getJSONObject(i).getLong("feedId") + 1);
                }
                JSONObject feed = new JSONObject().put("feedId", feedId).put("userId", request.getLong("userId"))
                        .put("text", request.getString("text")).put("time", System.currentTimeMillis() / 1000)
                        .put("likeNum", 0).put("commentNum", 0);
                // Newest first, as the feeds are listed.
                for (int i = feeds.length(); i > 0; i--) {
                    feeds.put(i, feeds.get(i - 1));
                }
                feeds.put(0, feed);
                return feed;
            }
            case "/pkg/records": {
                JSONArray records = data.getJSONObject("packets").optJSONArray(request.optString("moneyId"));
                if (records == null) {
                    throw new IllegalArgumentException("红包不存在");
                }
                return records;
            }
            default:
                throw new IllegalArgumentException("未知的请求 " + path);
        }
    }

    public static JSONObject readJson(String path) throws IOException, JSONException {
        return new JSONObject(read(new FileInputStream(new File(path))));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
