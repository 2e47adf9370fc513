package androidx.work.impl.workers;

/** Tags of the workers in this package. */
public final class a {
    public static final String a = "ConstraintTrkngWrkr";
}
