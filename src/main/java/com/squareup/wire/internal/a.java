/*
 * Copies the given list once at construction, so later changes to the source never show through;
 * set, add and remove fall back to AbstractList and throw UnsupportedOperationException.
 */
package com.squareup.wire.internal;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/** An unmodifiable copy of a list. */
final class a extends AbstractList<Object> implements RandomAccess, Serializable {
    private final ArrayList<Object> items;

    a(List<?> list) {
        this.items = new ArrayList<>(list);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
