/*
 * Only holds the context, service connection and config it is given.
 */
package com.google.android.play.core.integrity;

// Stand-in for the Play Integrity manager.
public class g {
    public final android.content.Context a;
    public final com.google.android.play.integrity.internal.o b;
    public final d c;

    public g(android.content.Context context, com.google.android.play.integrity.internal.o service, d config) {
        this.a = context;
        this.b = service;
        this.c = config;
    }
}
