package com.mellerel.demo.platform.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {

    /**
     * The login text that PlatformHttp.generateToken turns into a token: a JSON object of the
     * account the login view returned.
     */
    public static String assembleLoginPlatformParam(String userName, String password, String gameId) {
        try {
            return new JSONObject().put("username", userName).put("password", password)
                    .put("game_id", gameId).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
