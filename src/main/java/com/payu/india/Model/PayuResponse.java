/*
 * Holds one payment-details reply as plain mutable fields, each with a getter and a setter and no
 * logic, so every list and object stays null until it is set. PayuResponseHolder reads mealCard,
 * sodexoCardInfo and merchantInfo from it to build the Sodexo and wallet modes.
 */
package com.payu.india.Model;

import java.util.ArrayList;

/** What PayU's payment-related-details reply holds: the offered options, their charges and taxes. */
public class PayuResponse {
    /**
     * The lists default to null, not to empty lists, so callers must check for null before they
     * iterate.
     */
    private ArrayList<PaymentDetails> creditCard, debitCard, netBanks, cashCard, bnpl, mealCard, emi;
    private Upi upi;
    private TaxSpecification taxSpecification;
    /**
     * createSodexoPaymentMode marks the card unfetched when this is null or its balance is null or
     * empty.
     */
    private SodexoCardInfo sodexoCardInfo;
    /**
     * Its walletIdentifier decides whether buildWalletPaymentMode returns a mode at all.
     */
    private MerchantInfo merchantInfo;
    /**
     * Both flags read false until a setter runs.
     */
    private boolean closedLoopWalletPayAvailable, sodexoAvailable;

    public ArrayList<PaymentDetails> getCreditCard() { return creditCard; }
    public void setCreditCard(ArrayList<PaymentDetails> v) { creditCard = v; }
    public ArrayList<PaymentDetails> getDebitCard() { return debitCard; }
    public void setDebitCard(ArrayList<PaymentDetails> v) { debitCard = v; }
    public ArrayList<PaymentDetails> getNetBanks() { return netBanks; }
    public void setNetBanks(ArrayList<PaymentDetails> v) { netBanks = v; }
    public ArrayList<PaymentDetails> getCashCard() { return cashCard; }
    public void setCashCard(ArrayList<PaymentDetails> v) { cashCard = v; }
    public ArrayList<PaymentDetails> getBnpl() { return bnpl; }
    public void setBnpl(ArrayList<PaymentDetails> v) { bnpl = v; }
    public ArrayList<PaymentDetails> getMealCard() { return mealCard; }
    public void setMealCard(ArrayList<PaymentDetails> v) { mealCard = v; }
    /** The EMI kinds, each with its banks and their tenures. */
    public ArrayList<PaymentDetails> getEmi() { return emi; }
    /**
     * Setters store the list they are given, not a copy, so later changes to that list show
     * through the getter.
     */
    public void setEmi(ArrayList<PaymentDetails> v) { emi = v; }
    public Upi getUpi() { return upi; }
    public void setUpi(Upi v) { upi = v; }
    public TaxSpecification getTaxSpecification() { return taxSpecification; }
    public void setTaxSpecification(TaxSpecification v) { taxSpecification = v; }
    public SodexoCardInfo getSodexoCardInfo() { return sodexoCardInfo; }
    public void setSodexoCardInfo(SodexoCardInfo v) { sodexoCardInfo = v; }
    public MerchantInfo getMerchantInfo() { return merchantInfo; }
    public void setMerchantInfo(MerchantInfo v) { merchantInfo = v; }
    public boolean isClosedLoopWalletPayAvailable() { return closedLoopWalletPayAvailable; }
    public void setClosedLoopWalletPayAvailable(boolean v) { closedLoopWalletPayAvailable = v; }
    public boolean isSodexoAvailable() { return sodexoAvailable; }
    public void setSodexoAvailable(boolean v) { sodexoAvailable = v; }
}
