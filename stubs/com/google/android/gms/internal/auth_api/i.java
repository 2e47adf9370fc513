package com.google.android.gms.internal.auth_api;

// Stand-in for the Identity sign-in service proxy.
public class i extends a {
    public i(android.os.IBinder remote) {
        super(remote, "com.google.android.gms.auth.api.identity.internal.ISignInService");
    }
}
