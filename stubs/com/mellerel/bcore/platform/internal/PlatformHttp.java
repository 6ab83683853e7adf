// Stand-in for the framework's PlatformHttp: the platform's sign-in and order servers are not
// reached; each answer is worked out here from the request itself. A token is the login text,
// base64-encoded; a verify accepts a token whose login text names a user; an order needs an
// account id and is named after server, account and time.
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class PlatformHttp {

    public static String generateToken(String loginParam) {
        return Base64.getEncoder().encodeToString(loginParam.getBytes(StandardCharsets.UTF_8));
    }

    public static void loginVerify(String extra, String token, IVerifyCallback callback) {
        try {
            JSONObject login = new JSONObject(new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8));
            String user = login.optString("username");
            if (!user.isEmpty()) {
                callback.onFinish(1, new JSONObject().put("uid", user)
                        .put("game_id", login.optString("game_id")).toString());
                return;
            }
        } catch (Exception e) {
            // not a token of ours: refused below
        }
        callback.onFinish(-10301, "login verify failed");
    }

    public static void getOrderId(float amount, String userId, String paymentSdkId, String serverId, int channelId,
                                  String deviceId, String productId, String productName, String roleId, String time,
                                  String gameAttachment, IOrderCallback callback) {
        if (userId == null || userId.isEmpty()) {
            callback.onFinish(-10304, "order refused: no account id", null);
            return;
        }
        callback.onFinish(1, "order created", serverId + "_" + userId + "_" + time);
    }
}
