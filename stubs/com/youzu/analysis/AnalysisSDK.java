// Stand-in for the framework's analysis SDK: the device info is a JSON object of the running
// device's own fields.
package com.youzu.analysis;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.youzu.bcore.utils.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisSDK {
    private static final AnalysisSDK INSTANCE = new AnalysisSDK();

    public static AnalysisSDK getInstance() {
        return INSTANCE;
    }

    /** Empty where there is no context to read the device from. */
    public String getDeviceInfo(Context context) {
        if (context == null) return "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        try {
            return new JSONObject()
                    .put("device_id", DeviceUtil.getDeviceId(context))
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("os_version", Build.VERSION.RELEASE)
                    .put("screen", dm.widthPixels + "x" + dm.heightPixels)
                    .toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
