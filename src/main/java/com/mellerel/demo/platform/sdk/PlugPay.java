/*
 * Shows the tester a three-item list of how the payment ends and turns the pick into one
 * IPlugPayCallBack.onFinish call. A single instance, created on first use, serves every call.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;

import com.mellerel.demo.platform.sdk.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The demo pay view: it shows the order, and the tester picks how the payment ends.
 */
public class PlugPay {

    /**
     * Set by the first getInstance call and then returned by every later one.
     */
    private static PlugPay instance = null;

    public static PlugPay getInstance() {
        if (instance == null) instance = new PlugPay();
        return instance;
    }

    public void showPayView(Activity activity, boolean isDebug, float amount, String orderId, String productId,
                            String productName, String productDesc, String pointRate, String pointName,
                            String orderTitle, String customData, final IPlugPayCallBack callBack) {
        List<String> list = new ArrayList<String>();
        list.add("success");
        list.add("cancel");
        list.add("failure");
        // Amount is a float, so it prints with a decimal: productName "60 gems", productId "p1"
        // and amount 6f give "... 60 gems (p1) 6.0", with the order id on a second line.
        String title = "mubao pay " + productName + " (" + productId + ") " + amount + "\norder " + orderId;
        ListUtil.show(activity, title, list, new ListUtil.onItemsListener() {
            @Override
            public void onClick(String content) {
                // Matching is on the exact item label. Any label other than success or cancel,
                // including failure, ends as code -10304.
                if (content.equals("success")) {
                    callBack.onFinish(0, "pay success");
                } else if (content.equals("cancel")) {
                    callBack.onFinish(-10311, "pay cancel");
                } else {
                    callBack.onFinish(-10304, "pay failed");
                }
            }
        });
    }
}
