package com.google.android.gms.common.api.internal;

// Stand-in for Play services' GoogleApiClient connection callbacks.
public interface l0 {
    void i(int cause);

    void j(android.os.Bundle bundle);

    void r(com.google.android.gms.common.a result);
}
