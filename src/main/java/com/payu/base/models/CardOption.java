/*
 * A PaymentOption that carries the card details the user entered plus the BIN info looked up for
 * the card. Values are stored as given, without any checking or formatting.
 */
package com.payu.base.models;

public class CardOption extends PaymentOption {
    /**
     * Expiry month and year are Strings, so a leading zero such as "07" is kept.
     */
    private String cardNumber, expiryMonth, expiryYear, cvv, nameOnCard;
    private CardBinInfo cardBinInfo;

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
    public CardBinInfo getCardBinInfo() { return cardBinInfo; }
    public void setCardBinInfo(CardBinInfo v) { cardBinInfo = v; }
}
