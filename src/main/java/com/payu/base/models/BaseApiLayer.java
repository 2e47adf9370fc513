package com.payu.base.models;

import com.payu.base.listeners.OnDeleteSavedOptionListener;
import com.payu.base.listeners.OnFetchImageListener;
import com.payu.base.listeners.OnGvQuickPayListener;
import com.payu.base.listeners.OnMPinResponseListener;
import com.payu.base.listeners.OnValidateOfferListener;
import com.payu.base.listeners.VerifyServiceListener;
import java.util.HashMap;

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

    public abstract void fetchGvQuickPay(HashMap<String, String> params, boolean isLogin, OnGvQuickPayListener listener);

    public abstract void validateOfferDetails(String category, String bankCode, String cardToken, PaymentOption paymentOption, OnValidateOfferListener listener);

    public abstract void verifyEligibilityAPI(PaymentOption paymentOption, VerifyServiceListener listener);

    public abstract void updatePaymentState(PaymentModel paymentModel, PayUToolbar toolbar);

    public abstract void verifyMPin(String mPin, String category, String bankCode, String mobile, OnMPinResponseListener listener);

    public abstract void setMPin(String otp, String mPin, String mobile, String category, String bankCode, String action, OnMPinResponseListener listener);
}
