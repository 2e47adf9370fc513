package androidx.appcompat.view.menu;

// Stand-in for appcompat's MenuBuilder.Callback.
public interface n {
    boolean g(p menu, android.view.MenuItem item);

    void q(p menu);
}
