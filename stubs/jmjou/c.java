// Stand-in for datatransport's DataEncoder holder (obfuscated into this name): the JSON encoder configuration.
package jmjou;

public final class c {
    public final Object b;

    public c(Object encoderConfig) {
        this.b = encoderConfig;
    }
}
