/*
 * Builds a space-separated list of name/version tokens from a fixed set of LibraryVersion entries
 * taken at construction, and on each a() call appends the tokens of a second set held in a c
 * instance's b field, wrapped under that set's lock.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class b {
    public final c b;
    public final String a;

    /**
     * objectHolder's b must hold a HashSet, as c(int) builds for any variant other than 8, 11, 13
     * or 16; the fixed string is rendered once here, so later changes to set are not reflected.
     */
    public b(Set<LibraryVersion> set, c objectHolder) {
        this.a = b(set);
        this.b = objectHolder;
    }

    // Joins the entries as "name/version", separated by spaces.
    public static String b(Set<LibraryVersion> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            stringBuilder.append(libraryVersion.libraryName);
            stringBuilder.append('/');
            stringBuilder.append(libraryVersion.version);
            if (it.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    public final String a() {
        Set unmodifiableSet;
        c objectHolder = this.b;
        synchronized (((HashSet) objectHolder.b)) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) objectHolder.b);
        }
        // With the second set empty the fixed string is returned alone, so no trailing space
        // appears; e.g. fixed "a/1" and extra {b/2} give "a/1 b/2".
        if (unmodifiableSet.isEmpty()) {
            return this.a;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.a);
        stringBuilder.append(' ');
        synchronized (((HashSet) objectHolder.b)) {
            unmodifiableSet = Collections.unmodifiableSet((HashSet) objectHolder.b);
        }
        stringBuilder.append(b(unmodifiableSet));
        return stringBuilder.toString();
    }
}
