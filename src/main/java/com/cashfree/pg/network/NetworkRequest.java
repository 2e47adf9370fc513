/*
 * Runs one HTTP request on an executor and reports its lifecycle to a ResponseListener. execute
 * stores the URL, body, headers and gzip flag in fields and submits a task. b checks cancellation
 * and connectivity, then calls onStart. It then retries send on exceptions up to MAX_ATTEMPTS
 * times. It reports 2xx replies through onResponse and all others through onError. onFinish
 * follows any outcome reached after onStart. send records responseCode in a field for b to read.
 */
package com.cashfree.pg.network;

import com.cashfree.pg.base.IConversion;
import com.cashfree.pg.base.logger.CFLoggerService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * One HTTP call run on the given executor; the outcome goes to the ResponseListener. The system
 * property "cashfree.baseUrl" (e.g. http://127.0.0.1:8080) replaces the scheme and host of every URL.
 */
public abstract class NetworkRequest {
    public static final String BASE_URL_PROPERTY = "cashfree.baseUrl";
    private static final int MAX_ATTEMPTS = 3;

    private final String identifier;
    private final ContentType contentType;
    private final BaseApi api;
    private final ExecutorService executorService;
    private INetworkChecks networkChecks;
    /**
     * volatile because the listener and the cancel flag are written on the caller's thread and
     * read on the executor thread.
     */
    private volatile ResponseListener responseListener;
    private volatile boolean cancelled;
    /**
     * Kept so cancel can stop a task that has not started; cancel(false) does not interrupt one
     * already running.
     */
    private Future<?> future;
    private String url;
    private IConversion body;
    private Map<String, String> headers;
    private boolean compress;
    private int responseCode;

    public NetworkRequest(String identifier, ContentType contentType, BaseApi api, ExecutorService executorService) {
        this.identifier = identifier;
        this.contentType = contentType;
        this.api = api;
        this.executorService = executorService;
    }

    public abstract String getDescription();

    public String getIdentifier() {
        return identifier;
    }

    public void setNetworkChecks(INetworkChecks networkChecks) {
        this.networkChecks = networkChecks;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void execute(String url, IConversion body, Map<String, String> headers) {
        execute(url, body, headers, false, new HashSet<>());
    }

    /** The body is never logged (it may hold card data), so ignoreList has nothing to leave out. */
    public void execute(String url, IConversion body, Map<String, String> headers, boolean compress, Set<String> ignoreList) {
        this.url = url;
        this.body = body;
        this.headers = headers;
        this.compress = compress;
        // Resetting the flag undoes any cancel made before execute. Fields set before submit are
        // visible to the executor thread, because submit orders them.
        this.cancelled = false;
        future = executorService.submit(new androidx.activity.p(this, 8));
    }

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(false);
        }
    }

    /** The request's run on the executor. */
    public static void b(NetworkRequest request) {
        ResponseListener listener = request.responseListener;
        // Early returns here skip both onStart and onFinish, so a listener never gets onFinish
        // without onStart.
        if (request.cancelled) {
            listener.onRequestCancelled();
            return;
        }
        if (request.networkChecks != null && !request.networkChecks.isNetworkConnected()) {
            listener.onNetworkNotConnected();
            return;
        }
        listener.onStart();
        try {
            byte[] reply = null;
            // send never returns null, so the loop ends on the first attempt that does not throw.
            // HTTP error codes are therefore never retried.
            for (int attempt = 1; reply == null; attempt++) {
                try {
                    reply = request.send();
                } catch (Exception e) {
                    CFLoggerService.getInstance().e(request.identifier, "attempt " + attempt + " failed: " + e);
                    // For example, with three timeouts, attempts 1 and 2 are logged and retried.
                    // Attempt 3 reports onErrorAfterRetry and returns, and the finally still calls
                    // onFinish.
                    if (attempt == MAX_ATTEMPTS) {
                        listener.onErrorAfterRetry();
                        return;
                    }
                }
            }
            // Checked again because cancel can arrive while an attempt is in flight; the reply is
            // then discarded.
            if (request.cancelled) {
                listener.onRequestCancelled();
            } else if (request.responseCode >= HttpURLConnection.HTTP_OK && request.responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                listener.onResponse(reply);
            } else {
                listener.onError(reply);
            }
        } finally {
            listener.onFinish();
        }
    }

    private byte[] send() throws Exception {
        HttpURLConnection connection = api.open(new URL(resolve(url)));
        try {
            connection.setRequestProperty("Content-Type", contentType.value);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                JSONObject json = body.toJSON();
                CFLoggerService.getInstance().d(identifier, getDescription());
                connection.setDoOutput(true);
                if (compress) {
                    // Request properties must be set before getOutputStream connects, so the
                    // encoding header has to come first.
                    connection.setRequestProperty("Content-Encoding", "gzip");
                }
                // Closing the GZIP stream writes its trailer and closes the connection's stream;
                // without the close the compressed body would be incomplete.
                try (OutputStream out = compress ? new GZIPOutputStream(connection.getOutputStream()) : connection.getOutputStream()) {
                    out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            responseCode = connection.getResponseCode();
            // Codes below 400 read the input stream, and higher codes read the error stream, which
            // may be null.
            return read(responseCode < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String resolve(String url) throws IOException {
        String base = System.getProperty(BASE_URL_PROPERTY);
        // getFile keeps the path and query, so for example /pg/orders?x=1 is appended to the
        // property value and the original host is dropped. A malformed URL throws here and counts
        // as a failed attempt.
        return base == null ? url : base + new URL(url).getFile();
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            // No error body gives an empty array rather than null, which the retry loop relies on
            // to stop.
            return new byte[0];
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
