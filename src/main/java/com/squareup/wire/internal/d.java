/*
 * Serves reads from b, which starts as the given list. Set, add and remove first call copy, which
 * replaces b with an ArrayList copy on the first change only, so the given list itself is never
 * written.
 */
package com.squareup.wire.internal;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

/** A list that reads an immutable list until the first change, then a copy of it (b). */
public class d extends AbstractList<Object> implements RandomAccess, Serializable {
    private final List<Object> immutable;
    public List<Object> b;

    public d(List<Object> immutableList) {
        this.immutable = immutableList;
        this.b = immutableList;
    }

    private List<Object> copy() {
        // This identity check makes later changes reuse the copy instead of copying again.
        if (b == immutable) {
            b = new ArrayList<>(immutable);
        }
        return b;
    }

    @Override
    public Object get(int index) {
        return b.get(index);
    }

    @Override
    public int size() {
        return b.size();
    }

    @Override
    public Object set(int index, Object element) {
        return copy().set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        copy().add(index, element);
    }

    @Override
    public Object remove(int index) {
        return copy().remove(index);
    }
}
