// Stand-in for datatransport's CctTransportBackend: the request encoder and the read timeout.
package com.google.android.datatransport.cct;

public final class c {
    public final jmjou.c a_3;
    public final int g_2;

    public c(jmjou.c encoder, int readTimeoutMillis) {
        this.a_3 = encoder;
        this.g_2 = readTimeoutMillis;
    }
}
