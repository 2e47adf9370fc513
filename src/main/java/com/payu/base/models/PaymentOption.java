/*
 * Base of the option types shown at checkout. It holds bank, account, fee, GST and status values
 * plus a nested option list, and subclasses add their own fields.
 */
package com.payu.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/** A payment option shown to the user; parcelled through Java serialization so subclasses keep their type. */
public class PaymentOption implements Parcelable, Serializable {
    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        // Whatever class was written comes back, so callers can test the result by type, as the
        // API layer does for EMI and Sodexo options.
        @Override public PaymentOption createFromParcel(Parcel in) { return (PaymentOption) in.readSerializable(); }
        @Override public PaymentOption[] newArray(int size) { return new PaymentOption[size]; }
    };

    private String accountNumber, ifscCode, bankCode, category, imageURL, userAgent, error;
    /**
     * bankName and phoneNumber start as empty strings while the other strings start null, though
     * their setters still accept null.
     */
    private String bankName = "";
    private String phoneNumber = "";
    /**
     * Any value stored here must itself be serializable, or writeToParcel fails when Java
     * serialization reaches it.
     */
    private Object otherParams;
    private PaymentType paymentType;
    /**
     * Boxed, so an unset charge or GST value reads as null, not zero.
     */
    private Double additionalCharge, gstValue, gstPercentageValue;
    private boolean bankDown;
    private FeeCombinations feeCombinations, feeCombinationsSI;
    /**
     * Options nest: the EMI screen finds a bank's kind by searching each mode option's optionList
     * for an entry with the same bankCode, then offers that list's EMI options.
     */
    private ArrayList<PaymentOption> optionList;

    @Override public int describeContents() { return 0; }
    /**
     * The whole object graph, nested optionList included, is written as one serialized value.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String v) { accountNumber = v; }
    public String getIfscCode() { return ifscCode; }
    public void setIfscCode(String v) { ifscCode = v; }
    public String getBankCode() { return bankCode; }
    public void setBankCode(String v) { bankCode = v; }
    public String getBankName() { return bankName; }
    public void setBankName(String v) { bankName = v; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String v) { phoneNumber = v; }
    public String getCategory() { return category; }
    public void setCategory(String v) { category = v; }
    public String getImageURL() { return imageURL; }
    public void setImageURL(String v) { imageURL = v; }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String v) { userAgent = v; }
    public String getError() { return error; }
    public void setError(String v) { error = v; }
    public Object getOtherParams() { return otherParams; }
    public void setOtherParams(Object v) { otherParams = v; }
    public PaymentType getPaymentType() { return paymentType; }
    public void setPaymentType(PaymentType v) { paymentType = v; }
    public Double getAdditionalCharge() { return additionalCharge; }
    public void setAdditionalCharge(Double v) { additionalCharge = v; }
    public Double getGstValue() { return gstValue; }
    public void setGstValue(Double v) { gstValue = v; }
    public Double getGstPercentageValue() { return gstPercentageValue; }
    public void setGstPercentageValue(Double v) { gstPercentageValue = v; }
    public boolean isBankDown() { return bankDown; }
    public void setBankDown(boolean v) { bankDown = v; }
    public FeeCombinations getFeeCombinations() { return feeCombinations; }
    public void setFeeCombinations(FeeCombinations v) { feeCombinations = v; }
    public FeeCombinations getFeeCombinationsSI() { return feeCombinationsSI; }
    public void setFeeCombinationsSI(FeeCombinations v) { feeCombinationsSI = v; }
    public ArrayList<PaymentOption> getOptionList() { return optionList; }
    public void setOptionList(ArrayList<PaymentOption> v) { optionList = v; }
}
