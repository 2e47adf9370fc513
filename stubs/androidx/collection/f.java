// Stand-in for an obfuscated androidx.collection map class.
package androidx.collection;

public class f<K, V> extends java.util.HashMap<K, V> {
}
