// Stand-in for Firebase's OptionalProvider: a provider set once, and the handler waiting for it.
package com.google.firebase.components;

public class p {
    /** The provider while none is set. */
    public static final Object d = new Object();
    public com.google.crypto.tink.proto.a a;
    public Object b = d;

    public p(com.google.crypto.tink.proto.a handler) {
        this.a = handler;
    }
}
