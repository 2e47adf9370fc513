/*
 * Runnable over an activity t: kind 0 passes it to the static t.c, and any other kind calls its
 * invalidateMenu().
 */
package androidx.activity;

public final class e implements Runnable {
    public final int a;
    public final t b;

    public e(t activity, int kind) {
        this.a = kind;
        this.b = activity;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                t.c(b);
                return;
            default:
                this.b.invalidateMenu();
        }
    }
}
