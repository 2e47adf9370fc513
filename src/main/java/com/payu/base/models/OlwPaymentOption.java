/*
 * Holds a wallet option's balance lookup result and the values of its MPIN and OTP steps, on top
 * of the base option's fields; all of it is plain state that callers set and read.
 */
package com.payu.base.models;

/** Closed-loop / offer wallet option: balance, fetch state and the MPIN flow values. */
public class OlwPaymentOption extends PaymentOption {
    /**
     * Amounts and balance stay strings exactly as given, with no parsing. When the checkout
     * fetches a Sodexo or closed-loop card, errorMessage is filled from the balance answer's
     * message.
     */
    private String loadAmount, balance, errorMessage, token, mPin, otp, topUpAmount;
    /** -1 not fetched yet, 0 fetch failed, 1 fetched. */
    private int fetchedStatus = -1;
    /**
     * Both flags stay false until a caller sets them.
     */
    private boolean mPinSet, customerRegistered;

    public String getLoadAmount() { return loadAmount; }
    public void setLoadAmount(String v) { loadAmount = v; }
    public String getBalance() { return balance; }
    public void setBalance(String v) { balance = v; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String v) { errorMessage = v; }
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }
    public String getMPin() { return mPin; }
    public void setMPin(String v) { mPin = v; }
    public String getOtp() { return otp; }
    public void setOtp(String v) { otp = v; }
    public String getTopUpAmount() { return topUpAmount; }
    public void setTopUpAmount(String v) { topUpAmount = v; }
    public int getFetchedStatus() { return fetchedStatus; }
    public void setFetchedStatus(int v) { fetchedStatus = v; }
    public boolean isMPinSet() { return mPinSet; }
    public void setMPinSet(boolean v) { mPinSet = v; }
    public boolean isCustomerRegistered() { return customerRegistered; }
    public void setCustomerRegistered(boolean v) { customerRegistered = v; }
}
