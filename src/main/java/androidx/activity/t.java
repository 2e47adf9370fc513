package androidx.activity;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

/**
 * This slice's activity: the real ComponentActivity whose back presses go through its own
 * {@link e0}, with the housekeeping observers of this package.
 */
public class t extends ComponentActivity {
    public final e0 dispatcher = new e0(new e(this, 0));

    public t() {
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(new i(this, 0));
        lifecycle.addObserver(new i(this, 1));
        lifecycle.addObserver(new l(this));
        addOnContextAvailableListener(new k(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                lifecycle.addObserver(new h(0, dispatcher, this));
            } else {
                new Handler(Looper.getMainLooper()).post(new f(0, this, dispatcher));
            }
        }
    }

    @Override
    public void onBackPressed() {
        dispatcher.onBackPressed();
    }

    /** The activity's own back handling, run when no callback of {@link #dispatcher} takes the press. */
    public static void c(t activity) {
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    public void invalidateMenu() {
        invalidateOptionsMenu();
    }
}
