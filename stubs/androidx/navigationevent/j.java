// Stand-in for androidx.navigationevent's OnBackInvokedInput (obfuscated j): the platform's back callbacks as an input.
package androidx.navigationevent;

import android.os.Build;
import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Feeds the platform's back callbacks into the dispatcher: from API 34 an animation callback
 * forwards start, progress, commit and cancel, while older versions forward only the commit. The
 * callback stays registered only while the dispatcher has an enabled handler.
 */
public final class j extends f {
    private final OnBackInvokedDispatcher dispatcher;
    private final int platformPriority;
    private final OnBackInvokedCallback callback;
    private boolean registered;

    public j(OnBackInvokedDispatcher dispatcher, int platformPriority) {
        this.dispatcher = dispatcher;
        this.platformPriority = platformPriority;
        this.callback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? new OnBackAnimationCallback() {
            @Override
            public void onBackStarted(BackEvent event) {
                dispatchStarted(event(event));
            }

            @Override
            public void onBackProgressed(BackEvent event) {
                dispatchProgressed(event(event));
            }

            @Override
            public void onBackInvoked() {
                dispatchCompleted();
            }

            @Override
            public void onBackCancelled() {
                dispatchCancelled();
            }
        } : this::dispatchCompleted;
    }

    private static b event(BackEvent event) {
        long frameTime = Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA ? event.getFrameTimeMillis() : 0L;
        return new b(event.getTouchX(), event.getTouchY(), event.getProgress(), event.getSwipeEdge(), frameTime);
    }

    /** Registers the platform callback while the dispatcher has an enabled handler. */
    @Override
    public void b(boolean hasEnabledHandlers) {
        if (hasEnabledHandlers && !registered) {
            dispatcher.registerOnBackInvokedCallback(platformPriority, callback);
            registered = true;
        } else if (!hasEnabledHandlers && registered) {
            dispatcher.unregisterOnBackInvokedCallback(callback);
            registered = false;
        }
    }
}
