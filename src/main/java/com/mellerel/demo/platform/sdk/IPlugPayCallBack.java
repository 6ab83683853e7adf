package com.mellerel.demo.platform.sdk;

/**
 * Result of the pay view: 0 success, -10311 cancel, any other code a failure.
 */
public interface IPlugPayCallBack {
    public void onFinish(int code, String desc);
}
