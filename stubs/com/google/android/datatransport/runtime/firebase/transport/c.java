// Stand-in for datatransport's dropped-event reason.
package com.google.android.datatransport.runtime.firebase.transport;

public enum c {
    INVALID_PAYLOD
}
