// Stand-in for the framework's PlatformCallbackHandler (host program): the results of the extra
// functions, handed to the game through the same channel as PlatformCallback's.
package com.mellerel.bcore.platform;

public class PlatformCallbackHandler {
    private static final PlatformCallbackHandler INSTANCE = new PlatformCallbackHandler();

    public static PlatformCallbackHandler getInstance() {
        return INSTANCE;
    }

    public void callExtraResult(String functionName, int code, String msg, Object data) {
        PlatformCallback.getInstance().deliver("callExtraResult", functionName, code, msg, data);
    }

    public void callOtherFunctionResult(String functionName, String result, int code) {
        PlatformCallback.getInstance().deliver("callOtherFunctionResult", functionName, result, code);
    }
}
