package androidx.appcompat.widget;

// Stand-in for appcompat's ActionMenuPresenter: its menu and callback.
public class k {
    public final androidx.appcompat.view.menu.p c;
    public final androidx.appcompat.view.menu.d0 e;

    public k(androidx.appcompat.view.menu.p menu, androidx.appcompat.view.menu.d0 callback) {
        this.c = menu;
        this.e = callback;
    }
}
