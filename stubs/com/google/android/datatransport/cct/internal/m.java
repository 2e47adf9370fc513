// Stand-in for datatransport's LogResponse: the server's next-request wait, read from its JSON reply.
package com.google.android.datatransport.cct.internal;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class m {
    public final long a;

    private m(long nextRequestWaitMillis) {
        this.a = nextRequestWaitMillis;
    }

    public static m a(BufferedReader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            text.append(line);
        }
        try {
            // A missing nextRequestWaitMillis gives 0 here; datatransport's LogResponse throws an
            // IOException instead.
            return new m(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
