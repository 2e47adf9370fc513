package com.google.android.gms.tasks;

// Stand-in for Play services' Continuation.
public interface a {
    Object b(Task task);
}
