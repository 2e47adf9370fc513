// Stand-in for AppCompat's obfuscated OnBackInvokedCallback (y) that hands the platform back press to its delegate.
package androidx.appcompat.app;

import android.window.OnBackInvokedCallback;

public final class y implements OnBackInvokedCallback {
    private final Runnable onBack;

    public y(Runnable onBack) {
        this.onBack = onBack;
    }

    @Override
    public void onBackInvoked() {
        onBack.run();
    }
}
