// Stand-in for Firebase's ComponentContainer (obfuscated into this name): components by type.
package com.google.android.datatransport.runtime.scheduling;

import java.util.Map;

public class b {
    private final Map<Class<?>, Object> components;

    public b(Map<Class<?>, Object> components) {
        this.components = components;
    }

    public Object get(Class<?> type) {
        return components.get(type);
    }
}
