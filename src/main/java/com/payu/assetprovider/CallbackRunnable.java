/*
 * Folds several deferred calls into one Runnable. The int kind fixed at construction chooses which
 * static method run calls, and the two stored objects are cast to that method's parameter types at
 * run time.
 */
package com.payu.assetprovider;

import androidx.fragment.app.Fragment;

import com.payu.assetprovider.model.ImageDetails;
import com.payu.assetprovider.task.base.ImageFetchTask;
import com.payu.base.listeners.OnFetchImageListener;
import com.payu.checkoutpro.handlers.NavigationHandler;
import com.payu.checkoutpro.layers.PostingBitmapCallback;

import kotlin.jvm.functions.Function0;

/** One Runnable for several posted calls; the kind picks the call and first and second are its arguments. */
public final class CallbackRunnable implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public CallbackRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // Only kinds 1, 2, 3 and 5 have a call, so any other kind, 4 included, makes run do
        // nothing. Arguments of the wrong type fail with ClassCastException when run executes, not
        // when the Runnable is built.
        switch (kind) {
            case 1:
                ImageFetchTask.completeTask((ImageFetchTask) first, second);
                return;
            case 2:
                NavigationHandler.runAndPost((Function0) first, (NavigationHandler) second);
                return;
            case 3:
                NavigationHandler.deliverNextState((NavigationHandler) first, (Fragment) second);
                return;
            // This is the last case, so running past its call just leaves the switch and needs no
            // return.
            case 5:
                PostingBitmapCallback.notifyListener((OnFetchImageListener) first, (ImageDetails) second);
        }
    }
}
