// Stand-in for Firebase's ComponentContainer (obfuscated into this name): components by type.
package com.google.android.datatransport.runtime.scheduling;

import java.util.Map;

public class b {
    private final Map<Class<?>, Object> components;
    /** As Firebase Messaging's SharedPreferencesQueue: items (d), preferences (a), key (b), separator (c). */
    public Object a;
    public Object b;
    public Object c;
    public Object d;

    public b(Map<Class<?>, Object> components) {
        this.components = components;
    }

    public b(android.content.SharedPreferences preferences, String key, String separator) {
        this.components = null;
        this.a = preferences;
        this.b = key;
        this.c = separator;
        this.d = new java.util.ArrayDeque<String>();
    }

    public Object get(Class<?> type) {
        return components.get(type);
    }
}
