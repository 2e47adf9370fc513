// Stand-in for Firebase's Component: its factory.
package com.google.firebase.components;

public class b {
    public final e f;

    public b(e f) {
        this.f = f;
    }
}
