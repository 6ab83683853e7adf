// Stand-in for the framework's GameParams: the game's account, role and server data, kept by key.
package com.mellerel.bcore.platform.internal.data;

import java.util.HashMap;
import java.util.Map;

public class GameParams {
    private final Map<String, String> data = new HashMap<>();

    public GameParams setData(String key, String value) {
        data.put(key, value);
        return this;
    }

    public String getData(String key, String defaultValue) {
        return data.getOrDefault(key, defaultValue);
    }

    public String getAccountId() {
        return data.get("accountId");
    }

    public String getRoleId() {
        return data.get("roleId");
    }

    public String getRoleName() {
        return data.get("roleName");
    }

    public String getRoleLevel() {
        return data.get("roleLevel");
    }

    public String getServerId() {
        return data.get("serverId");
    }

    public String getServerName() {
        return data.get("serverName");
    }

    public String getLoginData() {
        return data.get("loginData");
    }
}
