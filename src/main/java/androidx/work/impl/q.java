package androidx.work.impl;

/** Holds the datatransport event stores that the critical sections run against. */
public class q {
    public Object i;
    public Object c_2;
}
