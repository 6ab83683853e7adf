// Stand-in for the framework's BCoreUrls: whether the game runs on the foreign servers, read from
// the system property "bcore.foreign" (true or false) at each call.
package com.youzu.bcore.base;

public class BCoreUrls {
    private static final BCoreUrls INSTANCE = new BCoreUrls();

    public static BCoreUrls getInstance() {
        return INSTANCE;
    }

    public boolean isForeign() {
        return Boolean.getBoolean("bcore.foreign");
    }
}
