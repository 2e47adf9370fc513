// Stand-in for Firebase's LazySet: providers queued until the set is resolved, then their values.
package com.google.firebase.components;

import java.util.Set;

public class o {
    public final Set a;
    public volatile Set b;

    public o(Set providers) {
        this.a = providers;
    }
}
