// Stand-in for Firebase's JsonValueObjectEncoderContext: writes objects as JSON with the configured encoders.
package com.google.firebase.encoders.json;

import android.util.JsonWriter;

import com.google.firebase.encoders.b;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.function.Function;

public final class e {
    public final JsonWriter b;
    private final Map<Class<?>, Function<Object, Map<String, Object>>> objectEncoders;
    private final Map<Class<?>, Function<Object, String>> valueEncoders;
    private final Function<Object, Map<String, Object>> fallback;
    private final boolean ignoreNullValues;

    public e(Writer writer, Map<Class<?>, Function<Object, Map<String, Object>>> objectEncoders,
            Map<Class<?>, Function<Object, String>> valueEncoders, Function<Object, Map<String, Object>> fallback,
            boolean ignoreNullValues) {
        this.b = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes one value. */
    public e f(Object value) throws IOException {
        if (value == null) {
            b.nullValue();
        } else if (value instanceof Number) {
            b.value((Number) value);
        } else if (value instanceof Boolean) {
            b.value((Boolean) value);
        } else if (value instanceof CharSequence) {
            b.value(value.toString());
        } else if (value instanceof Iterable) {
            b.beginArray();
            for (Object item : (Iterable<?>) value) {
                f(item);
            }
            b.endArray();
        } else if (value instanceof Map) {
            fields((Map<?, ?>) value);
        } else if (valueEncoders.containsKey(value.getClass())) {
            b.value(valueEncoders.get(value.getClass()).apply(value));
        } else {
            // Arrays, byte[] included, reach this lookup and fail without an encoder, unlike
            // Firebase, which writes byte[] as Base64 and other arrays as JSON arrays.
            Function<Object, Map<String, Object>> encoder = objectEncoders.getOrDefault(value.getClass(), fallback);
            if (encoder == null) {
                throw new b("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            }
            fields(encoder.apply(value));
        }
        return this;
    }

    private void fields(Map<?, ?> fields) throws IOException {
        b.beginObject();
        for (Map.Entry<?, ?> field : fields.entrySet()) {
            if (field.getValue() == null && ignoreNullValues) {
                continue;
            }
            // Any key is turned into a string here, while Firebase's encoder rejects a map key
            // that is not a String with an EncodingException.
            b.name(String.valueOf(field.getKey()));
            f(field.getValue());
        }
        b.endObject();
    }

    /** Ends the document. */
    public void h() throws IOException {
        b.flush();
    }
}
