package androidx.activity;

import android.app.Dialog;
import android.content.Context;

/** This slice's dialog (the library's ComponentDialog): back presses go through its own {@link e0}. */
public class v extends Dialog {
    public final e0 dispatcher = new e0(new p(this, 1));

    public v(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        dispatcher.onBackPressed();
    }

    /** The dialog's own back handling, run when no callback takes the press. */
    public static void a(v dialog) {
        dialog.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
