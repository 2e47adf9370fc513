package androidx.work.impl.utils.futures;

/** The state of a cancelled future. */
public final class a {
    public final boolean interrupted;

    public a(boolean interrupted) {
        this.interrupted = interrupted;
    }
}
