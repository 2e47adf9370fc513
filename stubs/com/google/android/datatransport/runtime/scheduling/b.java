// Stand-in for Firebase's ComponentContainer (obfuscated into this name): components by type.
package com.google.android.datatransport.runtime.scheduling;

import java.util.Map;

public class b {
    private final Map<Class<?>, Object> components;
    /** As Firebase Messaging's SharedPreferencesQueue: items (d_2), preferences (a_3), key (b), separator (c). */
    public Object a_3;
    public Object b;
    public Object c;
    public Object d_2;

    public b(Map<Class<?>, Object> components) {
        this.components = components;
    }

    public b(android.content.SharedPreferences preferences, String key, String separator) {
        this.components = null;
        this.a_3 = preferences;
        this.b = key;
        this.c = separator;
        this.d_2 = new java.util.ArrayDeque<String>();
    }

    public Object get(Class<?> type) {
        return components.get(type);
    }
}
