package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

/** What a handler was registered for: the callback and the owner whose lifecycle gates it. */
public final class z {
    public final y a;
    public final LifecycleOwner b;

    public z(y callback, LifecycleOwner owner) {
        this.a = callback;
        this.b = owner;
    }
}
