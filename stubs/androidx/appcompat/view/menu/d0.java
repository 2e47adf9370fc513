package androidx.appcompat.view.menu;

// Stand-in for appcompat's MenuPresenter.Callback.
public interface d0 {
    void d(p menu, boolean allMenusAreClosing);

    boolean p(p subMenu);
}
