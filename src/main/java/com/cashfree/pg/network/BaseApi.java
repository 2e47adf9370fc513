package com.cashfree.pg.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** How a request reaches the server: the HTTP method and the connection it opens. */
public abstract class BaseApi {
    private final String method;

    protected BaseApi(String method) {
        this.method = method;
    }

    HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }
}
