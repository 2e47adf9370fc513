package androidx.appcompat.app;

// Stand-in for appcompat's ToolbarActionBar: its decor toolbar holder and window callback.
public class s0 {
    public final Decor a;
    public final android.view.Window.Callback b;

    public static final class Decor {
        public final androidx.appcompat.widget.Toolbar a;

        public Decor(androidx.appcompat.widget.Toolbar toolbar) {
            this.a = toolbar;
        }
    }

    public s0(androidx.appcompat.widget.Toolbar toolbar, android.view.Window.Callback callback) {
        this.a = new Decor(toolbar);
        this.b = callback;
    }
}
