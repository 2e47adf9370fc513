// Stand-in for Firebase messaging's request de-duplicator: the in-flight requests by key.
package com.google.firebase.messaging;

public class i {
    public final Object b = new androidx.collection.f<String, Object>();
}
