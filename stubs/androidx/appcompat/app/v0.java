package androidx.appcompat.app;

// Stand-in for an obfuscated merged class (WorkManager task executor role: serial executor, main handler).
public class v0 implements androidx.work.impl.utils.taskexecutor.a {
    public Object b_2;
    public Object c_2;

    public v0(Object b, Object c) {
        this.b_2 = b;
        this.c_2 = c;
    }
}
