/*
 * Filled once during class initialization, each array is indexed by an enum constant's ordinal and
 * holds a 1-based case number, so a switch can branch on these numbers. Each store has its own
 * try, so a constant absent at run time throws a NoSuchFieldError that is swallowed, leaving its
 * slot at 0 while the other slots still fill in. 0 is never one of the case numbers assigned here.
 */
package androidx.work.impl.model;

import androidx.work.x;
import androidx.work.z;

// Ordinal lookup tables for switches over WorkManager enums.
public abstract class t {
    /**
     * For example, ENQUEUED maps to 1 and CANCELLED to 6, whatever their ordinals are.
     */
    public static final int[] $SwitchMap$androidx$work$z;
    public static final int[] $SwitchMap$androidx$work$a;
    public static final int[] $SwitchMap$androidx$work$r;
    public static final int[] $SwitchMap$androidx$work$x;

    static {
        // Sized from values() so every ordinal is a valid index, including constants not listed
        // below, which stay 0.
        int[] stateOrdinals = new int[z.values().length];
        try {
            stateOrdinals[z.ENQUEUED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[z.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[z.SUCCEEDED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[z.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[z.BLOCKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[z.CANCELLED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$work$z = stateOrdinals;
        int[] backoffOrdinals = new int[androidx.work.a.values().length];
        try {
            backoffOrdinals[androidx.work.a.EXPONENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            backoffOrdinals[androidx.work.a.LINEAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$work$a = backoffOrdinals;
        int[] networkOrdinals = new int[androidx.work.r.values().length];
        try {
            networkOrdinals[androidx.work.r.NOT_REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            networkOrdinals[androidx.work.r.CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            networkOrdinals[androidx.work.r.UNMETERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            networkOrdinals[androidx.work.r.NOT_ROAMING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            networkOrdinals[androidx.work.r.METERED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$work$r = networkOrdinals;
        // Only two constants get numbers; any other constant of x stays at 0.
        int[] quotaOrdinals = new int[x.values().length];
        try {
            quotaOrdinals[x.RUN_AS_NON_EXPEDITED_WORK_REQUEST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            quotaOrdinals[x.DROP_WORK_REQUEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$work$x = quotaOrdinals;
    }
}
