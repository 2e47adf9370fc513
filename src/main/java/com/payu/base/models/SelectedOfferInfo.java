/*
 * Records an offer check's outcome: validity flags, a failure reason, discount totals and the
 * chosen offers by key.
 */
package com.payu.base.models;

import java.util.LinkedHashMap;

/** The offer chosen for the payment; offerMap keeps the order offers came in. */
public class SelectedOfferInfo {
    private boolean valid, skuOffer, autoApply;
    private String failureReason;
    /**
     * Boxed, so totals that were never set read as null.
     */
    private Double totalInstantDiscount, totalDiscountedAmount;
    /**
     * validateOfferDetails joins these keys with commas in insertion order, so keys put in as "A"
     * then "B" are sent as "A,B"; a null map sends no keys.
     */
    private LinkedHashMap<String, OfferInfo> offerMap;

    public boolean isValid() { return valid; }
    public void setValid(boolean v) { valid = v; }
    public boolean isSkuOffer() { return skuOffer; }
    public void setSkuOffer(boolean v) { skuOffer = v; }
    public boolean isAutoApply() { return autoApply; }
    public void setAutoApply(boolean v) { autoApply = v; }
    public String getFailureReason() { return failureReason; }
    public void setFailureReason(String v) { failureReason = v; }
    public Double getTotalInstantDiscount() { return totalInstantDiscount; }
    public void setTotalInstantDiscount(Double v) { totalInstantDiscount = v; }
    public Double getTotalDiscountedAmount() { return totalDiscountedAmount; }
    public void setTotalDiscountedAmount(Double v) { totalDiscountedAmount = v; }
    public LinkedHashMap<String, OfferInfo> getOfferMap() { return offerMap; }
    public void setOfferMap(LinkedHashMap<String, OfferInfo> v) { offerMap = v; }
}
