package com.payu.base.models;

/**
 * A PaymentOption for EMI with flags for eligibility, bank option, no-cost EMI and offers, plus
 * the card's BIN info.
 */
public class EMIOption extends PaymentOption {
    /**
     * eligible starts as true and the other flags start as false, so a new option counts as
     * eligible until it is told otherwise.
     */
    private boolean eligible = true, bankOption, noCostEmi, offerAvailable;
    private CardBinInfo cardBinInfo;

    public boolean isEligible() { return eligible; }
    public void setEligible(boolean v) { eligible = v; }
    public boolean isBankOption() { return bankOption; }
    public void setBankOption(boolean v) { bankOption = v; }
    /**
     * Uses a get prefix rather than is, so Kotlin sees properties named noCostEmi and
     * offerAvailable but isEligible and isBankOption.
     */
    public boolean getNoCostEmi() { return noCostEmi; }
    public void setNoCostEmi(boolean v) { noCostEmi = v; }
    public boolean getOfferAvailable() { return offerAvailable; }
    public void setOfferAvailable(boolean v) { offerAvailable = v; }
    public CardBinInfo getCardBinInfo() { return cardBinInfo; }
    public void setCardBinInfo(CardBinInfo v) { cardBinInfo = v; }
}
