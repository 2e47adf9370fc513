/*
 * Holds a mandate's billing terms, filled through the builder. The API layer treats any non-null
 * params as a mandate: it picks the si_payment_source hash, the SI fee charges and the SI flag of
 * the BIN lookup.
 */
package com.payu.base.models;

/** Standing-instruction (mandate) details of a payment; built with {@link Builder}. */
public class PayUSIParams {
    /**
     * Both flags are false unless the builder sets them.
     */
    private boolean isFreeTrial, isPreAuthTxn;
    /**
     * Amount and dates are kept as the caller's strings; none is parsed or range-checked here.
     */
    private String billingAmount, paymentStartDate, paymentEndDate, remarks, billingCurrency, billingDate;
    /**
     * Boxed, so an interval the builder never set reads back as null, not zero.
     */
    private Integer billingInterval;
    private PayUBillingCycle billingCycle;
    private PayuBillingLimit billingLimit;
    private PayuBillingRule billingRule;
    private PayUBeneficiaryDetail beneficiaryDetail;

    public boolean isFreeTrial() { return isFreeTrial; }
    public boolean isPreAuthTxn() { return isPreAuthTxn; }
    public String getBillingAmount() { return billingAmount; }
    public String getPaymentStartDate() { return paymentStartDate; }
    public String getPaymentEndDate() { return paymentEndDate; }
    public String getRemarks() { return remarks; }
    public String getBillingCurrency() { return billingCurrency; }
    public String getBillingDate() { return billingDate; }
    public Integer getBillingInterval() { return billingInterval; }
    public PayUBillingCycle getBillingCycle() { return billingCycle; }
    public PayuBillingLimit getBillingLimit() { return billingLimit; }
    public PayuBillingRule getBillingRule() { return billingRule; }
    public PayUBeneficiaryDetail getBeneficiaryDetail() { return beneficiaryDetail; }
    /**
     * This is the only public setter on the params themselves, and the builder has none for this
     * field, so a beneficiary is attached after build().
     */
    public void setBeneficiaryDetail(PayUBeneficiaryDetail v) { beneficiaryDetail = v; }

    public static class Builder {
        /**
         * As in the beneficiary builder, build() returns this very instance, so later builder
         * calls still change params already handed out.
         */
        private final PayUSIParams params = new PayUSIParams();

        public Builder setIsFreeTrial(boolean v) { params.isFreeTrial = v; return this; }
        public Builder setPreAuthTxn(boolean v) { params.isPreAuthTxn = v; return this; }
        public Builder setBillingAmount(String v) { params.billingAmount = v; return this; }
        public Builder setPaymentStartDate(String v) { params.paymentStartDate = v; return this; }
        public Builder setPaymentEndDate(String v) { params.paymentEndDate = v; return this; }
        public Builder setRemarks(String v) { params.remarks = v; return this; }
        public Builder setBillingCurrency(String v) { params.billingCurrency = v; return this; }
        public Builder setBillingDate(String v) { params.billingDate = v; return this; }
        public Builder setBillingInterval(Integer v) { params.billingInterval = v; return this; }
        public Builder setBillingCycle(PayUBillingCycle v) { params.billingCycle = v; return this; }
        public Builder setBillingLimit(PayuBillingLimit v) { params.billingLimit = v; return this; }
        public Builder setBillingRule(PayuBillingRule v) { params.billingRule = v; return this; }
        public PayUSIParams build() { return params; }
    }
}
