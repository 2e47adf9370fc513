package com.payu.nfc.iso7816emv;

/**
 * Merged helper class: the throw helpers that generated code calls across the tree.
 */
public class g {

    public static void e(String message) {
        throw new NullPointerException(message);
    }

    public static void p(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void q(String message) {
        throw new IllegalStateException(message);
    }
}
