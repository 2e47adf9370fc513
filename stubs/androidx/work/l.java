// Stand-in for WorkManager's Result.Failure.
package androidx.work;

/**
 * Carries no output Data, unlike WorkManager's Failure.
 */
public final class l {
    @Override
    public boolean equals(Object other) {
        return other instanceof l;
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
