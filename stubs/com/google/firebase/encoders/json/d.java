// Stand-in for Firebase's JsonDataEncoderBuilder result: encoders by type, a fallback and the null-skipping flag.
package com.google.firebase.encoders.json;

import java.util.Map;
import java.util.function.Function;

public final class d {
    /** Object encoders: turn an object into its fields, in order. */
    public final Map<Class<?>, Function<Object, Map<String, Object>>> a;
    /** Value encoders: turn an object into one string value. */
    public final Map<Class<?>, Function<Object, String>> b;
    /** Used for types with no encoder; null means such types fail. */
    public final Function<Object, Map<String, Object>> c;
    public final boolean d;

    public d(Map<Class<?>, Function<Object, Map<String, Object>>> objectEncoders, Map<Class<?>, Function<Object, String>> valueEncoders,
            Function<Object, Map<String, Object>> fallback, boolean ignoreNullValues) {
        this.a = objectEncoders;
        this.b = valueEncoders;
        this.c = fallback;
        this.d = ignoreNullValues;
    }
}
