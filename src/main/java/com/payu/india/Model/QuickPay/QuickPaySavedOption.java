/*
 * Carries one saved quick-pay option as plain mutable fields, each with a getter and a setter and
 * no checks. The strings stay null and both flags stay false until they are set.
 */
package com.payu.india.Model.QuickPay;

/** A payment option saved for quick pay (card or UPI) as PayU returns it. */
public class QuickPaySavedOption {
    /**
     * All eight strings are stored as given, with no parsing or validation.
     */
    private String pgTitle, paymentType, ibiboCode, pgDetails, phoneNumber, userCredential, category, pgId;
    private boolean pgUP, tokenTxn;

    public String getPgTitle() { return pgTitle; }
    public void setPgTitle(String v) { pgTitle = v; }
    public String getPaymentType() { return paymentType; }
    public void setPaymentType(String v) { paymentType = v; }
    public String getIbiboCode() { return ibiboCode; }
    public void setIbiboCode(String v) { ibiboCode = v; }
    public String getPgDetails() { return pgDetails; }
    public void setPgDetails(String v) { pgDetails = v; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String v) { phoneNumber = v; }
    public String getUserCredential() { return userCredential; }
    public void setUserCredential(String v) { userCredential = v; }
    public String getCategory() { return category; }
    public void setCategory(String v) { category = v; }
    public String getPgId() { return pgId; }
    public void setPgId(String v) { pgId = v; }
    public boolean isPgUP() { return pgUP; }
    public void setPgUP(boolean v) { pgUP = v; }
    public boolean isTokenTxn() { return tokenTxn; }
    public void setTokenTxn(boolean v) { tokenTxn = v; }
}
