package com.payu.base.models;

import com.payu.base.listeners.OnDeleteSavedOptionListener;
import com.payu.base.listeners.OnFetchImageListener;
import com.payu.base.listeners.OnGvQuickPayListener;
import com.payu.base.listeners.OnMPinResponseListener;
import com.payu.base.listeners.OnValidateOfferListener;
import com.payu.base.listeners.VerifyServiceListener;
import java.util.HashMap;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.payu.base.listeners.UiImageCallback;
import com.payu.ui.viewmodel.ConvenienceFeeCallback;
import java.util.ArrayList;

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

    /** Sends a closed-loop wallet's OTP to the mobile number again. */
    public abstract void sendOlwOtp(String mobile, String category, String bankCode, OnMPinResponseListener listener);

    /** The option's icon as a drawable: a fetched bitmap or picture, else onIconNotFound. */
    public void getImageForPaymentOption(ImageParam imageParam, UiImageCallback callback) {
        getImageForPaymentOption(imageParam, details -> {
            Object image = details.getImage();
            if (image instanceof Bitmap) callback.onIconFound(new BitmapDrawable(null, (Bitmap) image));
            else if (image instanceof Drawable) callback.onIconFound((Drawable) image);
            else callback.onIconNotFound();
        });
    }

    /** The convenience fee of a payment; a layer without a fee service answers onFailure. */
    public void fetchConvenienceFee(String category, String subCategory, String vpa, String cardBin, Double amount, boolean isFreeCharge,
                                    String paymentType, ArrayList<VariableDynamics> variableDynamics, ConvenienceFeeCallback callback) {
        callback.onFailure();
    }

    /** What the service knows of a card's BIN (type, issuer, fees); a layer without the service answers null. */
    public void fetchBinBaseDetails(String cardNumber, kotlin.jvm.functions.Function1<? super com.payu.india.Model.binBaseDetails.BinBaseDetailsResponse, kotlin.Unit> callback) {
        callback.invoke(null);
    }

    /** Fetches a closed-loop wallet's balance and MPIN state for a mobile number; the callback gets the updated option. */
    public abstract void fetchBalanceForOlw(OlwPaymentOption paymentOption, String mobileNumber, String bankCode, kotlin.jvm.functions.Function1<? super OlwPaymentOption, kotlin.Unit> callback);

    /** Looks up the bank and branch of an IFSC code; the callback gets them as one text, or null when unknown. */
    public abstract void fetchIfscDetails(String ifscCode, kotlin.jvm.functions.Function1<? super String, kotlin.Unit> callback);
}
