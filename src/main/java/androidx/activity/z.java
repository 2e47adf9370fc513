package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

/** What a handler was registered for: the callback and the owner whose lifecycle gates it. */
public final class z {
    public final y callback;
    public final LifecycleOwner owner;

    public z(y callback, LifecycleOwner owner) {
        this.callback = callback;
        this.owner = owner;
    }
}
