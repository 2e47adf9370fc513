// Stand-in for Play Integrity's IntegrityTokenResponse (obfuscated b): the token it carries.
package com.google.android.play.core.integrity;

public class b {
    private final String token;

    public b(String token) {
        this.token = token;
    }

    /** token() */
    public String a() {
        return token;
    }
}
