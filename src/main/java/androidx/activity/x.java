package androidx.activity;

/**
 * The navigation-event handler of one {@link y}: enabled while its lifecycle is active and the
 * callback is enabled; turns navigation events into the callback's handleOnBack* calls.
 */
public final class x extends androidx.navigationevent.NavigationEventHandler {
    private final y callback;
    private boolean lifecycleActive;

    public x(y callback) {
        this.callback = callback;
    }

    public final void b(boolean lifecycleActive) {
        this.lifecycleActive = lifecycleActive;
        updateEnabled();
    }

    final void updateEnabled() {
        setEnabled(lifecycleActive && callback.isEnabled());
    }

    @Override
    public void onBackStarted(androidx.navigationevent.b event) {
        callback.handleOnBackStarted(new BackEventCompat(event));
    }

    @Override
    public void onBackProgressed(androidx.navigationevent.b event) {
        callback.handleOnBackProgressed(new BackEventCompat(event));
    }

    @Override
    public void onBackCompleted() {
        callback.handleOnBackPressed();
    }

    @Override
    public void onBackCancelled() {
        callback.handleOnBackCancelled();
    }
}
