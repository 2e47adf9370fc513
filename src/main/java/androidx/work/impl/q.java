package androidx.work.impl;

/** Holds the datatransport event stores that the critical sections run against: the client metrics' (i) and the events'. */
public class q {
    public Object i;
    public Object eventStore;
}
