/*
 * Carries a beneficiary's name, account number, IFSC, account type and verification mode. These
 * can be set only through the nested builder, which writes straight into one instance.
 */
package com.payu.base.models;

import java.io.Serializable;

/** The account a TPV/SI payment must come from; built with {@link Builder}. */
public class PayUBeneficiaryDetail implements Serializable {
    private String beneficiaryName, beneficiaryAccountNumber, beneficiaryIfsc;
    private PayUBeneficiaryAccountType beneficiaryAccountType;
    private PayUBeneficiaryVerificationMode verificationMode;

    public String getBeneficiaryName() { return beneficiaryName; }
    public String getBeneficiaryAccountNumber() { return beneficiaryAccountNumber; }
    public String getBeneficiaryIfsc() { return beneficiaryIfsc; }
    public PayUBeneficiaryAccountType getBeneficiaryAccountType() { return beneficiaryAccountType; }
    public PayUBeneficiaryVerificationMode getVerificationMode() { return verificationMode; }

    public static class Builder {
        /**
         * build() hands back this same object, not a copy. A setter called after build still
         * changes the built detail, and two builds give one shared instance.
         */
        private final PayUBeneficiaryDetail detail = new PayUBeneficiaryDetail();

        public Builder setBeneficiaryName(String v) { detail.beneficiaryName = v; return this; }
        public Builder setBeneficiaryAccountNumber(String v) { detail.beneficiaryAccountNumber = v; return this; }
        public Builder setBeneficiaryIfsc(String v) { detail.beneficiaryIfsc = v; return this; }
        public Builder setBeneficiaryAccountType(PayUBeneficiaryAccountType v) { detail.beneficiaryAccountType = v; return this; }
        public Builder setVerificationMode(PayUBeneficiaryVerificationMode v) { detail.verificationMode = v; return this; }
        /**
         * Nothing is checked here: building with no setter called yields a detail whose five
         * fields are all null.
         */
        public PayUBeneficiaryDetail build() { return detail; }
    }
}
