package jmjou;

// Stand-in for the PhonePe SDK's object factory: Context, settings and object lookup.
public class d {
    public static android.content.Context a;
    public static final java.util.Map<String, Object> b = new java.util.HashMap<>();

    public static Object a(String key) {
        return b.get(key);
    }

    public Object c(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
