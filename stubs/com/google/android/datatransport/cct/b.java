// Stand-in for datatransport's CCT HttpResponse: status code, redirect target and next-request delay.
package com.google.android.datatransport.cct;

import java.net.URL;

public final class b {
    public final int a;
    public final URL b;
    public final long c;

    public b(int code, URL redirectUrl, long nextRequestMillis) {
        this.a = code;
        this.b = redirectUrl;
        this.c = nextRequestMillis;
    }
}
