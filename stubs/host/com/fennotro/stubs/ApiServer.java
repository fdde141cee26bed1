/*
 * Stand-in for the app's server, which can't be had here: an HTTP server on this machine, at the port of
 * AppConfig.BASE_URL, that serves both transaction history paths of ApiUrls from stubs/transactions.json. It
 * decrypts the posted from_date, to_date and transaction_id with AppUtils' scheme and key and answers the
 * transactions dated in that range (yyyy-MM-dd, inclusive, a blank end open) with that id when one is given; the
 * DMT path serves only the DMT ones. A field it cannot decrypt gets status 400.
 */
package com.fennotro.stubs;

import com.fennotro.AppConfig;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("localhost", URI.create(AppConfig.BASE_URL).getPort()), 0);
            server.createContext(URI.create(ApiUrls.PAY2NEW_TRANSACTION_HISTORY).getPath(), exchange -> answer(exchange, false));
            server.createContext(URI.create(ApiUrls.PAY2NEW_DMT_TRANSACTION_HISTORY).getPath(), exchange -> answer(exchange, true));
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, boolean dmtOnly) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        String from = AppUtils.decrypt(form.get("from_date"));
        String to = AppUtils.decrypt(form.get("to_date"));
        String id = AppUtils.decrypt(form.get("transaction_id"));
        int status = 400;
        String body = "cannot decrypt the request";
        if (from != null && to != null && id != null) {
            try {
                JSONArray rows = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/transactions.json")), StandardCharsets.UTF_8));
                JSONArray answer = new JSONArray();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    String date = row.getString("date");
                    if ((!dmtOnly || row.getString("type").equals("DMT")) && (from.isEmpty() || date.compareTo(from) >= 0)
                            && (to.isEmpty() || date.compareTo(to) <= 0) && (id.isEmpty() || id.equals(row.getString("transaction_id")))) {
                        answer.put(row);
                    }
                }
                status = 200;
                body = answer.toString();
            } catch (JSONException e) {
                status = 500;
                body = e.toString();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
