/*
 * Sends a HashMap as a URL-encoded POST body and returns the response text through
 * TransactionListener. Each call to execute starts a fresh thread that runs post. Any exception
 * there, including a status of 400 or more, becomes its toString text with the error flag set. The
 * result is then posted through a Handler so the callback lands on the main looper.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form data to a URL off the main thread and hands the answer to a TransactionListener on the main thread.
 */
public class PostRequest {
    private final Handler handler;
    private final String url;
    private final HashMap<String, String> postData;
    private final TransactionListener listener;

    public PostRequest(Context context, Activity activity, String url, HashMap<String, String> postData, TransactionListener listener, boolean flag) {
        // Bound to the context's main looper, so the listener runs on the UI thread whichever
        // thread finished the request.
        this.handler = new Handler(context.getMainLooper());
        this.url = url;
        this.postData = postData;
        this.listener = listener;
    }

    public void execute() {
        // Nothing is queued or reused: each call opens its own thread and connection, so calling
        // execute twice sends the request twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                boolean isError;
                try {
                    response = post();
                    isError = false;
                } catch (Exception e) {
                    // A rejected status reaches the listener as text such as "java.lang.Exception:
                    // HTTP 500".
                    response = e.toString();
                    isError = true;
                }
                final String result = response;
                final boolean error = isError;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTransactionResult(result, error);
                    }
                });
            }
        }).start();
    }

    private String post() throws Exception {
        StringBuilder form = new StringBuilder();
        // HashMap iteration decides the field order. Each key and value is encoded, so {a: "x y",
        // b: "1&2"} becomes a=x+y and b=1%262 joined by &. A null value throws here, which execute
        // reports as an error.
        for (Map.Entry<String, String> field : postData.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new Exception("HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every thrown path, releasing the connection.
            connection.disconnect();
        }
    }
}
