package androidx.constraintlayout.core;

// Stand-in for constraintlayout-core's PriorityGoalRow.
public class f {
}
