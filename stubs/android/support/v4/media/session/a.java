// Stand-in for an outlined string helper (obfuscated into this name): joins three strings.
package android.support.v4.media.session;

public final class a {
    public static String D(String first, String second, String third) {
        return first + second + third;
    }
}
