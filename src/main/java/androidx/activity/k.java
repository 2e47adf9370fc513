package androidx.activity;

public final class k implements androidx.activity.contextaware.b {
    public final ComponentActivity a;

    public k(ComponentActivity activity) {
        this.a = activity;
    }

    @Override // androidx.activity.contextaware.b
    public final void a(ComponentActivity componentActivity) {
        // The parameter is ignored. The activity captured at construction is always used.
        ComponentActivity.h(a);
    }
}
