package com.payu.assetprovider;

import androidx.fragment.app.Fragment;

import com.payu.assetprovider.model.ImageDetails;
import com.payu.assetprovider.task.base.ImageFetchTask;
import com.payu.base.listeners.OnFetchImageListener;
import com.payu.checkoutpro.handlers.NavigationHandler;
import com.payu.checkoutpro.layers.PostingBitmapCallback;

import kotlin.jvm.functions.Function0;

/** One Runnable for several posted calls; the kind picks the call and a and b are its arguments. */
public final class CallbackRunnable implements Runnable {
    private final int kind;
    private final Object a;
    private final Object b;

    public CallbackRunnable(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ImageFetchTask.completeTask((ImageFetchTask) a, b);
                return;
            case 2:
                NavigationHandler.runAndPost((Function0) a, (NavigationHandler) b);
                return;
            case 3:
                NavigationHandler.deliverNextState((NavigationHandler) a, (Fragment) b);
                return;
            case 5:
                PostingBitmapCallback.notifyListener((OnFetchImageListener) a, (ImageDetails) b);
        }
    }
}
