// Stand-in for firebase-common's registrar: its safe-value helper for platform-info values.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
