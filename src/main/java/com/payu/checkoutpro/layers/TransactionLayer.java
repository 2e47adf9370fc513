/*
 * Wraps one transaction listener: the constructor builds a single TransactionHelper around it, and
 * the helper only stores that listener and returns it from its getter.
 */
package com.payu.checkoutpro.layers;

import com.payu.base.listeners.BaseTransactionListener;

/** Holds where the next screen of a transaction goes. */
public class TransactionLayer {
    /**
     * Set once in the constructor and final, so every reader of this field gets the same helper
     * and the same listener.
     */
    public final TransactionHelper transactionHelper;

    public TransactionLayer(BaseTransactionListener listener) {
        transactionHelper = new TransactionHelper(listener);
    }

    public static class TransactionHelper {
        private final BaseTransactionListener baseTransactionListener;

        public TransactionHelper(BaseTransactionListener listener) {
            baseTransactionListener = listener;
        }

        public BaseTransactionListener getBaseTransactionListener$one_payu_biz_sdk_wrapper_android_release() {
            return baseTransactionListener;
        }
    }
}
