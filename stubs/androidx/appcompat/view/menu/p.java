package androidx.appcompat.view.menu;

// Stand-in for appcompat's obfuscated MenuBuilder name, on the real MenuBuilder.
public class p extends androidx.appcompat.view.menu.MenuBuilder {
    public p(android.content.Context context) {
        super(context);
    }

    /** Root menu. */
    public p k() {
        return (p) getRootMenu();
    }

    /** Close. */
    public void c(boolean closeAllMenus) {
        close(closeAllMenus);
    }
}
