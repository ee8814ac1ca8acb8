package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

public interface NetSceneCallback {
    /**
     * result and returnCode both 0 mean success; any other pair carries the server's message.
     */
    void onNetEnd(int result, int returnCode, String msg, JSONObject response, Object scene);
}
