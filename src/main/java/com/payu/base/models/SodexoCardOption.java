/*
 * Adds card entry fields, a wallet URN and save flags to the wallet option, so a card carries its
 * own details as well as the inherited balance and MPIN state.
 */
package com.payu.base.models;

public class SodexoCardOption extends OlwPaymentOption {
    /**
     * The API layer passes walletUrn with the card's bankCode to the balance fetch, and pay()
     * sends a card whose type is CLOSED_LOOP_WALLET as OLA_MONEY.
     */
    private String cardNumber, expiryMonth, expiryYear, cvv, nameOnCard, walletUrn;
    private boolean newCard, shouldSaveCard;

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String v) { cardNumber = v; }
    public String getExpiryMonth() { return expiryMonth; }
    public void setExpiryMonth(String v) { expiryMonth = v; }
    public String getExpiryYear() { return expiryYear; }
    public void setExpiryYear(String v) { expiryYear = v; }
    public String getCvv() { return cvv; }
    public void setCvv(String v) { cvv = v; }
    public String getNameOnCard() { return nameOnCard; }
    public void setNameOnCard(String v) { nameOnCard = v; }
    public String getWalletUrn() { return walletUrn; }
    public void setWalletUrn(String v) { walletUrn = v; }
    public boolean isNewCard() { return newCard; }
    public void setNewCard(boolean v) { newCard = v; }
    public boolean getShouldSaveCard() { return shouldSaveCard; }
    public void setShouldSaveCard(boolean v) { shouldSaveCard = v; }
}
