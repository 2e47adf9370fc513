/*
 * Runs a payment-request lambda away from the main thread and hands the Fragment it returns to the
 * transaction listener. navigate lazily starts a HandlerThread and posts a CallbackRunnable
 * carrying the lambda to it. runAndPost invokes a lambda and posts a CallbackRunnable with its
 * Fragment to mainHandler. deliverNextState passes the Fragment to loadNextState, then quits the
 * worker looper. workerHandler is shared state: navigate sets it and deliverNextState clears it.
 */
package com.payu.checkoutpro.handlers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.payu.assetprovider.CallbackRunnable;
import com.payu.base.listeners.BaseTransactionListener;
import com.payu.checkoutpro.layers.PaymentRequestLambda;
import com.payu.checkoutpro.layers.TransactionLayer;

import kotlin.jvm.functions.Function0;

public final class NavigationHandler {

    public Handler workerHandler;
    public final TransactionLayer layer;
    public final Handler mainHandler;

    public NavigationHandler(TransactionLayer transactionLayer) {
        layer = transactionLayer;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void navigate(PaymentRequestLambda requestLambda) {
        // A worker thread is created only when no handler is held, for example on the first call
        // or after deliverNextState has cleared it.
        if (workerHandler == null) {
            HandlerThread handlerThread = new HandlerThread("payu_navigation_handler");
            handlerThread.start();
            workerHandler = new Handler(handlerThread.getLooper());
        }

        Handler handler = workerHandler;
        if (handler != null) {
            handler.post(new CallbackRunnable(2, requestLambda, this));
        }

    }

    public static final void runAndPost(Function0 requestLambda, NavigationHandler navigationHandler) {
        // The lambda runs on the calling thread. A non-Fragment result throws ClassCastException,
        // while null is posted as it is.
        final Fragment nextState = (Fragment) requestLambda.invoke();
        navigationHandler.mainHandler.post(new CallbackRunnable(3, navigationHandler, nextState));
    }

    public static final void deliverNextState(NavigationHandler navigationHandler, Fragment nextState) {
        TransactionLayer transactionLayer = navigationHandler.layer;
        if (transactionLayer != null) {
            BaseTransactionListener listener = transactionLayer.transactionHelper.getBaseTransactionListener$one_payu_biz_sdk_wrapper_android_release();
            if (listener != null) {
                listener.loadNextState(nextState);
            }
        }

        Handler handler = navigationHandler.workerHandler;
        if (handler != null) {
            Looper looper = handler.getLooper();
            if (looper != null) {
                // quitSafely lets messages that are already due run before the worker thread ends.
                looper.quitSafely();
            }
            // The next navigate starts a new worker thread.
            navigationHandler.workerHandler = null;
        }
    }
}
