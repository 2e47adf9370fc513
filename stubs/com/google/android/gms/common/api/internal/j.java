package com.google.android.gms.common.api.internal;

// Stand-in for Play services' RemoteCall.
public interface j {
    void accept(Object client, Object completion);
}
