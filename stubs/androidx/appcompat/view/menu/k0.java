package androidx.appcompat.view.menu;

// Stand-in for appcompat's SubMenuBuilder: parent menu and its item.
public class k0 extends p {
    public final p z;
    public final android.view.MenuItem A;

    public k0(android.content.Context context, p parent, android.view.MenuItem item) {
        super(context);
        this.z = parent;
        this.A = item;
    }

    @Override
    public androidx.appcompat.view.menu.MenuBuilder getRootMenu() {
        return z.getRootMenu();
    }
}
