/*
 * A serializable record of what a card's BIN tells about it: type, scheme, BIN number, category
 * and a flat GST value, held through plain getters and setters.
 */
package com.payu.base.models;

import java.io.Serializable;

/**
 * To serialize, every field must be serializable. Enums, String and Double all are.
 */
public class CardBinInfo implements Serializable {
    private CardType cardType;
    private CardScheme cardScheme;
    private String binNumber, cardCategory;
    /**
     * Boxed, so null means no GST value was given, which is different from 0.0.
     */
    private Double gstFlatValue;

    public CardType getCardType() { return cardType; }
    public void setCardType(CardType v) { cardType = v; }
    public CardScheme getCardScheme() { return cardScheme; }
    public void setCardScheme(CardScheme v) { cardScheme = v; }
    public String getBinNumber() { return binNumber; }
    public void setBinNumber(String v) { binNumber = v; }
    public String getCardCategory() { return cardCategory; }
    public void setCardCategory(String v) { cardCategory = v; }
    public Double getGstFlatValue() { return gstFlatValue; }
    public void setGstFlatValue(Double v) { gstFlatValue = v; }
}
