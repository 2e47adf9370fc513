// Stand-in for an obfuscated merged class: here the kind of platform-info value to extract.
package com.google.crypto.tink.proto;

public class a {
    public final int a;

    public a(int kind) {
        this.a = kind;
    }
}
