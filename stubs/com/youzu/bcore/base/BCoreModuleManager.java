// Stand-in for the framework's module manager (host program): it does not run other modules, it
// logs each invoke's module, method and params, the params as JSON.
package com.youzu.bcore.base;

import org.json.JSONObject;

import java.util.Map;

public class BCoreModuleManager {
    private static final BCoreModuleManager INSTANCE = new BCoreModuleManager();

    public static BCoreModuleManager getInstance() {
        return INSTANCE;
    }

    public void invoke(String module, String method, Map<String, Object> params) {
        BCoreLog.d("invoke " + module + "." + method + " " + new JSONObject(params));
    }
}
