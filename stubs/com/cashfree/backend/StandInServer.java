// Stand-in for the Cashfree backend: a loopback HTTP server answering the SDK's requests from their content.
package com.cashfree.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves checkout configuration, subscription payment initiation and reconciliation on 127.0.0.1.
 * While open, the system property cashfree.baseUrl points the SDK's requests at it.
 */
public final class StandInServer implements AutoCloseable {
    public static final String BASE_URL_PROPERTY = "cashfree.baseUrl";
    private final HttpServer server;
    /** Initiated subscriptions: id to payment method. */
    private final Map<String, String> initiated = new ConcurrentHashMap<>();
    /** Payment sessions the backend issued: session id to order id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Payment status by subscription id, once the backend knows it; a payment without one is PENDING. */
    public final Map<String, String> paymentStatuses = new ConcurrentHashMap<>();

    public StandInServer() throws IOException {
        // Port 0 lets the system pick a free port; all state lives in this object's maps.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pg/checkouts/configurations", this::configuration);
        server.createContext("/pg/sdk/subscriptions/payment/app", this::initiate);
        server.createContext("/pg/sdk/subscriptions/payments/reconciliations/app/", this::reconcile);
        server.start();
        System.setProperty(BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    public void close() {
        System.clearProperty(BASE_URL_PROPERTY);
        server.stop(0);
    }

    private void configuration(HttpExchange exchange) throws IOException {
        String session = exchange.getRequestHeaders().getFirst("x-session-id");
        if (session == null) {
            error(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "x-session-id header missing", "session_missing");
            return;
        }
        // Sessions are known only once a caller puts them in the sessions map; no handler here
        // issues one.
        String order = sessions.get(session);
        if (order == null) {
            error(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "payment session not found", "session_invalid");
            return;
        }
        reply(exchange, HttpURLConnection.HTTP_OK, json("payment_session_id", session, "order_id", order));
    }

    private void initiate(HttpExchange exchange) throws IOException {
        String session = exchange.getRequestHeaders().getFirst("x-sub-session-id");
        String version = exchange.getRequestHeaders().getFirst("x-api-version");
        if (session == null || session.isEmpty() || version == null || !"POST".equals(exchange.getRequestMethod())) {
            error(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "x-sub-session-id and x-api-version are required", "request_invalid");
            return;
        }
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        try (InputStream raw = exchange.getRequestBody();
             InputStream in = "gzip".equals(encoding) ? new GZIPInputStream(raw) : raw) {
            JSONObject body = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            String id = body.getString("subscription_id");
            JSONObject method = body.getJSONObject("payment_method");
            String name = method.keys().next();
            initiated.put(id, name);
            // The reply echoes the request's channel, content encoding and session header, so a
            // caller can see what the SDK sent.
            JSONObject answer = json("subscription_id", id, "payment_method", name,
                    "channel", method.getJSONObject(name).getString("channel"),
                    "content_encoding", encoding == null ? "identity" : encoding, "x-sub-session-id", session);
            // No handler here writes paymentStatuses, so a status other than PENDING appears only
            // when a caller sets one.
            reply(exchange, HttpURLConnection.HTTP_OK, answer.put("payment_status", paymentStatuses.getOrDefault(id, "PENDING")));
        } catch (JSONException | IOException e) {
            error(exchange, HttpURLConnection.HTTP_BAD_REQUEST, "malformed body: " + e.getMessage(), "request_invalid");
        }
    }

    private void reconcile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The id is the last path segment, so a path ending in a slash gives an empty id and a
        // 404.
        String id = path.substring(path.lastIndexOf('/') + 1);
        String method = initiated.get(id);
        if (method == null) {
            error(exchange, HttpURLConnection.HTTP_NOT_FOUND, "no payment for subscription " + id, "subscription_not_found");
            return;
        }
        reply(exchange, HttpURLConnection.HTTP_OK, json("subscription_id", id, "payment_status", paymentStatuses.getOrDefault(id, "PENDING"),
                "payment_method", method));
    }

    private static JSONObject json(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException ignored) {
            // keys are never null
        }
        return json;
    }

    private static void error(HttpExchange exchange, int status, String message, String code) throws IOException {
        reply(exchange, status, json("message", message, "code", code, "type", "invalid_request_error"));
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
