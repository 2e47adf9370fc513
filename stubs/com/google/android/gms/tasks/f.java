package com.google.android.gms.tasks;

// Stand-in for Play services' OnSuccessListener.
public interface f {
    void onSuccess(Object result);
}
