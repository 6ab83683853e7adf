package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.content.Intent;

import com.youzu.bcore.base.BCoreLog;

/**
 * Opens PluginLoginActivity for a result and turns that result, handed back through the game
 * activity's onActivityResult, into the credentials below and one onFinish call.
 */
public class PluginLogin2 {

    public static final int REQUEST_LOGIN = 0x2C01;
    public static String sUserName = "";
    public static String sPassword = "";
    public static String sGameId = "";

    private static PluginLogin2 instance = null;
    private IPlugLoginCallBack mCallBack;

    public static PluginLogin2 getInstance() {
        if (instance == null) instance = new PluginLogin2();
        return instance;
    }

    /**
     * The last account is filled in again, so a tester only taps Login.
     */
    public void showLoginView(Activity activity, boolean isDebug, IPlugLoginCallBack callBack) {
        mCallBack = callBack;
        Intent intent = new Intent(activity, PluginLoginActivity.class);
        intent.putExtra("is_qa", isDebug);
        intent.putExtra("username", sUserName);
        intent.putExtra("password", sPassword);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * Code 0 counts only with the screen's result intent; a screen closed without one is a
     * cancel, as its back key is.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN || mCallBack == null) return;
        IPlugLoginCallBack callBack = mCallBack;
        mCallBack = null;
        if (resultCode == 0 && data != null) {
            sUserName = data.getStringExtra("username");
            sPassword = data.getStringExtra("password");
            sGameId = data.getStringExtra("gameId");
            callBack.onFinish(0, data.getStringExtra("msg"));
        } else {
            callBack.onFinish(-10303, "login cancel");
        }
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("mubao PluginLogin2 onNewIntent " + intent);
    }
}
