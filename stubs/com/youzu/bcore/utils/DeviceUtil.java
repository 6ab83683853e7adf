// Stand-in for the framework's DeviceUtil: the device id is the device's ANDROID_ID.
package com.youzu.bcore.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
