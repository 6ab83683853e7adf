// Stand-in for the framework's IVerifyCallback: the answer of a login verify.
package com.mellerel.bcore.platform.internal.callback;

public interface IVerifyCallback {
    void onFinish(int ret, String result);
}
