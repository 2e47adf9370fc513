// Stand-in for Play services' Continuation.
package com.google.android.gms.tasks;

public interface a {
    Object b(Task task);
}
