package com.google.android.gms.auth.api.identity;

// Stand-in for an Identity request: its one field goes into the Parcel.
public class a {
    public final String a;

    public a(String serverClientId) {
        this.a = serverClientId;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        parcel.writeString(a);
    }
}
