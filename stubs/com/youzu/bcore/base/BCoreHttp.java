// Stand-in for the framework's BCoreHttp: a real HTTP request on a thread of its own, the params
// sent as a form body, whose response body (or null where none could be read) goes to the
// listener on that thread.
package com.youzu.bcore.base;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class BCoreHttp {

    public enum BCoreHttpMethod { POST }

    public interface BCoreHttpListener {
        void onResult(String response);
    }

    public void send(BCoreHttpMethod method, String url, Map<String, String> params, BCoreHttpListener listener) {
        new Thread(() -> listener.onResult(request(method, url, params)), "BCoreHttp").start();
    }

    private static String request(BCoreHttpMethod method, String url, Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) return null;
            try (InputStream body = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                body.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            BCoreLog.e("BCoreHttp " + url + " failed: " + e);
            return null;
        }
    }
}
