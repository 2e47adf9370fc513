package androidx.appcompat.app;

import com.google.android.datatransport.runtime.i;

// Stand-in for an obfuscated merged class: datatransport's TransportContext builder and WorkManager's task
// executor role (serial executor, main handler).
public class v0 implements androidx.work.impl.utils.taskexecutor.a {
    public Object b_2;
    public Object c_2;
    public Object d_2;

    public v0() {
    }

    public v0(Object b, Object c) {
        this.b_2 = b;
        this.c_2 = c;
    }

    public void o(String backendName) {
        b_2 = backendName;
    }

    public i e() {
        return new i((String) b_2, c_2, (com.google.android.datatransport.d) d_2);
    }
}
