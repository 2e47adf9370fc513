package androidx.concurrent.futures;

// Stand-in for concurrent-futures' Failure value.
public final class c {
    public final Throwable a;

    public c(Throwable exception) {
        this.a = exception;
    }
}
