/*
 * Request for card details by card number, combining amount, charges, transaction and merchant
 * data with optional offer validation, standing-instruction details and convenience-fee options.
 * The Builder takes the card number in its constructor and every other value through chained
 * setters. getJson then writes one JSON object, nesting the offer request and SI details and
 * adding the optional keys only when they hold a value.
 */
package com.payu.india.Model.binBaseDetails;

import android.util.Log;

import com.payu.india.Model.validateOffer.ValidateOfferRequest;
import com.payu.paymentparamhelper.V2ApiBase;
import com.payu.paymentparamhelper.siparams.SIParamsDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class BinBaseDetailsRequest extends V2ApiBase {

    private final String cardNumber;
    private final String amount;
    private final String additionalCharges;
    private final String percentageAdditionalCharges;
    private final String txnId;
    private final String merchantKey;
    private final ValidateOfferRequest validateOfferRequest;
    private final boolean isPricingCFEnable;
    private final String source;
    private final boolean isSiTxn;
    private final Boolean disableConvFeeCompounding;
    private final String compoundingPercentage;
    private final SIParamsDetails siDetails;
    private final Boolean freeTrial;

    private BinBaseDetailsRequest(Builder builder) {
        cardNumber = builder.cardNumber;
        amount = builder.amount;
        additionalCharges = builder.additionalCharges;
        percentageAdditionalCharges = builder.percentageAdditionalCharges;
        txnId = builder.txnId;
        merchantKey = builder.merchantKey;
        validateOfferRequest = builder.validateOfferRequest;
        isPricingCFEnable = builder.isPricingCFEnable;
        source = builder.source;
        isSiTxn = builder.isSiTxn;
        disableConvFeeCompounding = builder.disableConvFeeCompounding;
        compoundingPercentage = builder.compoundingPercentage;
        siDetails = builder.siDetails;
        freeTrial = builder.freeTrial;
    }

    @Override
    public String getJson() {
        // A null string put below drops its key, because put with a null value removes the
        // mapping, so an unset amount, charge, txnId or merchantKey does not appear.
        JSONObject binBaseDetailsRequest = new JSONObject();
        try {
            binBaseDetailsRequest.put("cardNumber", cardNumber);
            binBaseDetailsRequest.put("amount", amount);
            binBaseDetailsRequest.put("additionalCharges", additionalCharges);
            binBaseDetailsRequest.put("percentageAdditionalCharges", percentageAdditionalCharges);
            binBaseDetailsRequest.put("txnId", txnId);
            binBaseDetailsRequest.put("merchantKey", merchantKey);

            // Nested only when present, using the offer request's own JSON value from
            // getJsonValue.
            if (validateOfferRequest != null) {
                binBaseDetailsRequest.put("validateOfferRequest", validateOfferRequest.getJsonValue());
            }

            // Primitive booleans cannot be null, so unset flags go out as false rather than
            // missing.
            binBaseDetailsRequest.put("isPricingCFEnable", isPricingCFEnable);
            // An unset source is left out, like the other unset strings.
            binBaseDetailsRequest.put("source", source != null ? source.toUpperCase() : null);

            // The key is "isSITxn" with a capital SI, although the field is isSiTxn.
            binBaseDetailsRequest.put("isSITxn", isSiTxn);
            // The Builder keeps this flag as a primitive boolean, so the boxed value here is never
            // null and the key is present, false by default.
            binBaseDetailsRequest.put("disableConvFeeCompounding", disableConvFeeCompounding);
            // Both null and "" are skipped, so the key appears only with a non-empty value.
            if (compoundingPercentage != null && !compoundingPercentage.isEmpty()) {
                binBaseDetailsRequest.put("compoundingPercentage", compoundingPercentage);
            }
            if (siDetails != null) {
                // SI details are written under the snake_case key "si_details", using the JSON
                // built by prepareSIParamsJson.
                binBaseDetailsRequest.put("si_details", siDetails.prepareSIParamsJson());
            }
            // Three states: null leaves the key out, true becomes 1 and false becomes 0, so the
            // value is a number rather than a boolean.
            if (freeTrial != null) {
                binBaseDetailsRequest.put("freeTrial", freeTrial ? 1 : 0);
            }
        } catch (JSONException e) {
            // A failing put skips every later key, and the object built so far is still returned.
            Log.d("BinBaseDetailsRequest", "Exception " + e.getMessage());
        }
        return binBaseDetailsRequest.toString();
    }

    public static class Builder {

        /**
         * Final and set only by the constructor, so every request carries the card number given
         * there, even if it is null.
         */
        private final String cardNumber;

        private String amount;

        private String additionalCharges;

        private String percentageAdditionalCharges;

        private String txnId;

        private String merchantKey;

        private String source;

        private ValidateOfferRequest validateOfferRequest;

        private boolean isPricingCFEnable;

        private boolean isSiTxn;

        /**
         * Primitive here, although setDisableConvFeeCompounding takes a Boolean; passing null to
         * that setter throws NullPointerException on unboxing.
         */
        private boolean disableConvFeeCompounding;

        private String compoundingPercentage;

        private SIParamsDetails siDetails;

        private Boolean freeTrial;

        public Builder(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public BinBaseDetailsRequest build() {
            return new BinBaseDetailsRequest(this);
        }

        public Builder setAdditionalCharges(String additionalCharges) {
            this.additionalCharges = additionalCharges;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setPercentageAdditionalCharges(String percentageAdditionalCharges) {
            this.percentageAdditionalCharges = percentageAdditionalCharges;
            return this;
        }

        public Builder setTxnId(String txnId) {
            this.txnId = txnId;
            return this;
        }

        public Builder setMerchantKey(String merchantKey) {
            this.merchantKey = merchantKey;
            return this;
        }

        public Builder setValidateOfferRequest(ValidateOfferRequest validateOfferRequest) {
            this.validateOfferRequest = validateOfferRequest;
            return this;
        }


        public Builder setPricingCFEnable(boolean pricingCFEnable) {
            isPricingCFEnable = pricingCFEnable;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setIsSITxn(boolean isSiTxn) {
            this.isSiTxn = isSiTxn;
            return this;
        }

        public Builder setDisableConvFeeCompounding(Boolean disableConvFeeCompounding) {
            this.disableConvFeeCompounding = disableConvFeeCompounding;
            return this;
        }

        public Builder setCompoundingPercentage(String compoundingPercentage) {
            this.compoundingPercentage = compoundingPercentage;
            return this;
        }

        public Builder setSiDetails(SIParamsDetails siDetails) {
            this.siDetails = siDetails;
            return this;
        }

        public Builder setFreeTrial(Boolean freeTrial) {
            this.freeTrial = freeTrial;
            return this;
        }

    }
}
