// Stand-in for the PayU backend: a loopback HTTP server answering the SDK's requests from their content.
package com.payu.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes: POST /checkTxnStatus (form key, txnid) answers the status of a transaction made known by
 * {@link #setTransactionStatus}; POST /_payment (the payment post data, kept in {@link #payments}) fails a payment
 * that lacks a field of {@code PAYMENT_FIELDS}, answers a txnid made known by {@link #setOtp} with an otpPostUrl on
 * /submitOtp, where the right OTP (form otp) marks the transaction success and a wrong one costs one of three
 * attempts, answers a txnid made known by {@link #setTransactionStatus} with that status, and fails any other;
 * GET of any other path serves the file of that name from the files directory (e.g. /smartcard_list.txt). Add routes with {@link #route}. {@link #install()} points
 * the SDK's backend URLs here through the system property payu.backend.url.
 */
public class PayUBackendStub implements AutoCloseable {
    public static final String URL_PROPERTY = "payu.backend.url";

    private final HttpServer server;
    private final File filesDir;
    private final Map<String, String> transactions = new ConcurrentHashMap<>();
    private final Map<String, String> otps = new ConcurrentHashMap<>();
    private final Map<String, Integer> attemptsLeft = new ConcurrentHashMap<>();
    /** The payments posted to /_payment, in order, as their forms. */
    public final List<Map<String, String>> payments = Collections.synchronizedList(new ArrayList<>());
    private static final String[] PAYMENT_FIELDS = {"key", "txnid", "amount", "productinfo", "firstname", "email", "hash"};

    public PayUBackendStub(File filesDir) throws IOException {
        this.filesDir = filesDir;
        // This binds a free port chosen by the system on the loopback address only, unlike the
        // fixed public host of the real backend, so callers must take the address from baseUrl.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/", this::serveFile);
        route("/checkTxnStatus", this::checkTxnStatus);
        route("/_payment", this::payment);
        route("/submitOtp", this::submitOtp);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public PayUBackendStub install() {
        System.setProperty(URL_PROPERTY, baseUrl());
        return this;
    }

    public void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** The backend's record of a transaction: "success", "failure", "pending", ... */
    public void setTransactionStatus(String txnid, String status) {
        transactions.put(txnid, status);
    }

    /** A payment the backend takes for txnid, confirmed by this OTP. */
    public void setOtp(String txnid, String otp) {
        otps.put(txnid, otp);
        attemptsLeft.put(txnid, 3);
    }

    @Override
    public void close() {
        if (baseUrl().equals(System.getProperty(URL_PROPERTY))) System.clearProperty(URL_PROPERTY);
        server.stop(0);
    }

    private void checkTxnStatus(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String txnid = form.get("txnid");
        String status = txnid == null ? null : transactions.get(txnid);
        JSONObject reply = new JSONObject();
        try {
            // The merchant key is only required to be non-empty. Its value is never compared with
            // a known merchant, as the real backend would.
            if (form.getOrDefault("key", "").isEmpty() || status == null) {
                reply.put("status", 0).put("message", status == null ? "Transaction not found" : "Merchant key missing");
            } else {
                JSONObject result = new JSONObject().put("status", status).put("txnid", txnid).put("key", form.get("key"));
                reply.put("status", 1).put("message", "Transaction status fetched")
                        .put("result", new JSONArray().put(result.toString()));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        send(exchange, HttpURLConnection.HTTP_OK, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void payment(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        payments.add(form);
        String txnid = form.get("txnid");
        StringBuilder missing = new StringBuilder();
        // The hash only has to be present. Unlike the real backend, this stub never recomputes it
        // from the other fields and a salt, so any non-empty hash passes.
        for (String field : PAYMENT_FIELDS) if (form.getOrDefault(field, "").isEmpty()) missing.append(' ').append(field);
        String status = txnid == null ? null : transactions.get(txnid);
        JSONObject reply = new JSONObject();
        try {
            JSONObject metaData = new JSONObject().put("txnid", txnid);
            reply.put("metaData", metaData);
            if (missing.length() > 0) {
                metaData.put("txnStatus", "failure").put("unmappedStatus", "failure").put("message", "Missing" + missing);
            } else if (otps.containsKey(txnid)) {
                transactions.put(txnid, "pending");
                metaData.put("txnStatus", "pending").put("unmappedStatus", "pending").put("message", "OTP sent");
                reply.put("result", new JSONObject().put("otpPostUrl",
                        baseUrl() + "/submitOtp?txnid=" + URLEncoder.encode(txnid, "UTF-8")));
            } else if (status != null) {
                metaData.put("txnStatus", status).put("unmappedStatus", status).put("message", "Transaction " + status);
            } else {
                metaData.put("txnStatus", "failure").put("unmappedStatus", "failure").put("message", "Transaction not found");
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        send(exchange, HttpURLConnection.HTTP_OK, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void submitOtp(HttpExchange exchange) throws IOException {
        String txnid = parseForm(String.valueOf(exchange.getRequestURI().getRawQuery())).get("txnid");
        String otp = readForm(exchange).get("otp");
        int left = txnid == null ? 0 : attemptsLeft.getOrDefault(txnid, 0);
        String status = "failed";
        if (left > 0 && otps.get(txnid).equals(otp)) {
            status = "success";
            transactions.put(txnid, status);
        } else if (left > 0) {
            attemptsLeft.put(txnid, --left);
            if (left == 0) transactions.put(txnid, "failure");
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("metaData", new JSONObject().put("txnid", txnid).put("unmappedStatus", status)
                    .put("message", "success".equals(status) ? "OTP verified" : "Wrong OTP")
                    .put("submitOtp", new JSONObject().put("status", status).put("retryAttemptCount", left)));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        send(exchange, HttpURLConnection.HTTP_OK, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(filesDir, exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, HttpURLConnection.HTTP_BAD_METHOD, new byte[0]);
        } else if (!file.isFile() || !file.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
        } else {
            send(exchange, HttpURLConnection.HTTP_OK, Files.readAllBytes(file.toPath()));
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        return parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
