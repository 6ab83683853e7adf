package com.mellerel.demo.platform.sdk;

/**
 * Result of the login view: code 0 with the server's message once PluginLogin2 holds the
 * credentials, -10303 on cancel.
 */
public interface IPlugLoginCallBack {
    public void onFinish(int code, String msg);
}
