/*
 * Adds a saved card's token, alias, lookup id, network token, payment mode and user credential to
 * the card option, with a flag for token transactions.
 */
package com.payu.base.models;

public class SavedCardOption extends CardOption {
    /**
     * All six strings stay null until a setter is called.
     */
    private String cardToken, cardAlias, lookupId, networkToken, paymentMode, userCredential;
    /**
     * tokenTxn is false on a new option and changes only through setTokenTxn.
     */
    private boolean tokenTxn;

    public String getCardToken() { return cardToken; }
    public void setCardToken(String v) { cardToken = v; }
    public String getCardAlias() { return cardAlias; }
    public void setCardAlias(String v) { cardAlias = v; }
    public String getLookupId() { return lookupId; }
    public void setLookupId(String v) { lookupId = v; }
    public String getNetworkToken() { return networkToken; }
    public void setNetworkToken(String v) { networkToken = v; }
    public String getPaymentMode() { return paymentMode; }
    public void setPaymentMode(String v) { paymentMode = v; }
    public String getUserCredential() { return userCredential; }
    public void setUserCredential(String v) { userCredential = v; }
    public boolean isTokenTxn() { return tokenTxn; }
    public void setTokenTxn(boolean v) { tokenTxn = v; }
}
