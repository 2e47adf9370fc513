// Stand-in for WorkManager's Result.Retry.
package androidx.work;

public final class m {
    @Override
    public boolean equals(Object other) {
        return other instanceof m;
    }

    @Override
    public int hashCode() {
        // A fixed value in this stub; WorkManager's Retry hashes its class name instead, though
        // equal instances still share one hash.
        return 2;
    }
}
