// Stand-in for an obfuscated merged class; here datatransport's TransportContext builder.
package androidx.appcompat.app;

import com.google.android.datatransport.runtime.i;

public class v0 {
    public Object b_2;
    public Object c_2;
    public Object d_2;

    public void o(String backendName) {
        b_2 = backendName;
    }

    public i e() {
        return new i((String) b_2, c_2, (com.google.android.datatransport.d) d_2);
    }
}
