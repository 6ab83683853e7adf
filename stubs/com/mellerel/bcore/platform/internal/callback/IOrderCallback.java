// Stand-in for the framework's IOrderCallback: the answer of an order request.
package com.mellerel.bcore.platform.internal.callback;

public interface IOrderCallback {
    void onFinish(int ret, String msg, String orderId);
}
