// Stand-in for the framework's JSONObject: fastjson's JSONObject (put, toJSONString).
package com.youzu.android.framework.json;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {
    public JSONObject() {
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }
}
