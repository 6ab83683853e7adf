// Stand-in for the framework's BCoreLog: its log calls, handed on to android.util.Log.
package com.youzu.bcore.base;

import android.util.Log;

public class BCoreLog {
    public static final String TAG = "BCore";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
