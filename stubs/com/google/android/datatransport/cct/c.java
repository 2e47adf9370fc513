// Stand-in for datatransport's CctTransportBackend: the request encoder and the read timeout.
package com.google.android.datatransport.cct;

public final class c {
    public final jmjou.c a;
    public final int g;

    public c(jmjou.c encoder, int readTimeoutMillis) {
        this.a = encoder;
        this.g = readTimeoutMillis;
    }
}
