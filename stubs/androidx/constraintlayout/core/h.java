package androidx.constraintlayout.core;

// Stand-in for constraintlayout-core's SolverVariable: name and goal strengths.
public class h {
    public final float[] h = new float[9];
    public final String a;

    public h(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return a;
    }
}
