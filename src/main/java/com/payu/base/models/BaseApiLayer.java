package com.payu.base.models;

import com.payu.base.listeners.OnDeleteSavedOptionListener;
import com.payu.base.listeners.OnFetchImageListener;

/** What the checkout screens ask of the payment layer behind them. */
public abstract class BaseApiLayer {
    protected PayUPaymentParams payUPaymentParams;
    protected PayUCheckoutProConfig config;

    public PayUPaymentParams getPayUPaymentParams() { return payUPaymentParams; }
    public void setPayUPaymentParams(PayUPaymentParams v) { payUPaymentParams = v; }
    public PayUCheckoutProConfig getConfig() { return config; }
    public void setConfig(PayUCheckoutProConfig v) { config = v; }

    public abstract void getImageForPaymentOption(ImageParam imageParam, OnFetchImageListener listener);

    public abstract void deleteSavedOption(PaymentOption paymentOption, OnDeleteSavedOptionListener listener);
}
