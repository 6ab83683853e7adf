// Stand-in for the framework's PlatformCallback (host program): the channel that hands each
// platform result to the game. The game reads every result as "name[values]" from getResults(),
// and a Receiver that it sets is told of each one as it comes.
package com.mellerel.bcore.platform;

import com.youzu.bcore.base.BCoreLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlatformCallback {

    public interface Receiver {
        void onResult(String name, List<Object> values);
    }

    private static final PlatformCallback INSTANCE = new PlatformCallback();
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private volatile Receiver receiver;

    public static PlatformCallback getInstance() {
        return INSTANCE;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public List<String> getResults() {
        return results;
    }

    void deliver(String name, Object... values) {
        List<Object> list = Arrays.asList(values);
        BCoreLog.d("to game: " + name + list);
        results.add(name + list);
        Receiver current = receiver;
        if (current != null) current.onResult(name, list);
    }

    public void initResult(String msg, int code) {
        deliver("initResult", msg, code);
    }

    public void loginResult(String msg, int code) {
        deliver("loginResult", msg, code);
    }

    public void logoutResult(String msg, int code, int type) {
        deliver("logoutResult", msg, code, type);
    }

    public void exitResult(String msg, int code) {
        deliver("exitResult", msg, code);
    }

    public void payResult(String msg, int code) {
        deliver("payResult", msg, code);
    }

    public void orderIdResult(String orderId) {
        deliver("orderIdResult", orderId);
    }

    public void upGradeGuestResult(String msg, int code) {
        deliver("upGradeGuestResult", msg, code);
    }
}
