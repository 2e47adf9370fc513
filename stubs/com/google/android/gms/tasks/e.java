package com.google.android.gms.tasks;

// Stand-in for Play services' OnFailureListener.
public interface e {
    void onFailure(Exception exception);
}
