/*
 * Builds the JSON body of a convenience-fee fetch call. Callers fill a Builder with chained
 * setters and call build, which copies every value into the final fields of an immutable request;
 * getJson, the V2ApiBase override, then turns those fields into a JSON string. Two private helpers
 * convert the CommonDynamicAttributes object and the VariableDynamicAttributes list into nested
 * JSON. getJson leaves out a key when its helper returns null or its optional value is unset.
 */
package com.payu.india.Model.fetchConvenienceFee;

import android.util.Log;

import com.payu.india.Model.validateOffer.ValidateOfferRequest;
import com.payu.paymentparamhelper.V2ApiBase;
import com.payu.paymentparamhelper.siparams.SIParamsDetails;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchConvFeeRequest extends V2ApiBase {

    private final String payuId;
    private final String merchantKey;
    private final double amount;
    private final String source;
    private final String timeStamp;
    private final String requestId;
    private final CommonDynamicAttributes commonDynamicAttributes;
    private final List<VariableDynamicAttributes> variableDynamicAttributesList;
    private final ValidateOfferRequest validateOfferRequest;
    private final boolean isPricingCFEnable;
    /**
     * Stays 0 unless setSi(true) was called, and is sent as that number in the si key.
     */
    private final int si;
    private final String percentageAdditionalCharges;
    private final String additionalCharge;
    /**
     * These Boolean fields stay null when unset, and getJson treats null as absent rather than as
     * false.
     */
    private final Boolean isSiTxn;
    private final Boolean freeTrial;
    private final Boolean disableConvFeeCompounding;
    private final String compoundingPercentage;
    private final SIParamsDetails siDetails;

    /**
     * Copies each Builder field, so later Builder calls do not change a request already built;
     * lists and objects are shared by reference, not duplicated.
     */
    public FetchConvFeeRequest(Builder builder){
        this.payuId = builder.payuId;
        this.merchantKey= builder.merchantKey;
        this.amount = builder.amount;
        this.source = builder.source;
        this.timeStamp = builder.timeStamp;
        this.requestId = builder.requestId;
        this.commonDynamicAttributes = builder.commonDynamicAttributes;
        this.variableDynamicAttributesList = builder.variableDynamicAttributesList;
        this.validateOfferRequest = builder.validateOfferRequest;
        this.isPricingCFEnable = builder.isPricingCFEnable;
        this.si = builder.si;
        this.percentageAdditionalCharges = builder.percentageAdditionalCharges;
        this.additionalCharge = builder.additionalCharge;
        this.disableConvFeeCompounding = builder.disableConvFeeCompounding;
        this.compoundingPercentage = builder.compoundingPercentage;
        this.isSiTxn = builder.isSiTxn;
        this.siDetails = builder.siDetails;
        this.freeTrial = builder.freeTrial;

    }

    /**
     * Each setter returns the Builder so calls can be chained. No setter checks its argument, and
     * build accepts any subset of values, leaving amount at 0.0, isPricingCFEnable at false and
     * object fields at null.
     */
    public static class Builder{
        private String payuId;
        private String merchantKey;
        private double amount;
        private String source;
        private String timeStamp;
        private String requestId;
        private CommonDynamicAttributes commonDynamicAttributes;
        private List<VariableDynamicAttributes> variableDynamicAttributesList;
        private ValidateOfferRequest validateOfferRequest;
        private boolean isPricingCFEnable;
        private int si;
        private String percentageAdditionalCharges;
        private String additionalCharge;
        private Boolean isSiTxn;
        private Boolean freeTrial;
        private Boolean disableConvFeeCompounding;
        private String compoundingPercentage;
        private SIParamsDetails siDetails;

        public Builder setPayuId(String payuId) {
            this.payuId = payuId;
            return this;
        }

        public Builder setMerchantKey(String merchantKey) {
            this.merchantKey = merchantKey;
            return this;
        }

        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCommonDynamicAttributes(CommonDynamicAttributes commonDynamicAttributes) {
            this.commonDynamicAttributes = commonDynamicAttributes;
            return this;
        }

        public Builder setVariableDynamicAttributesList(List<VariableDynamicAttributes> variableDynamicAttributesList) {
            this.variableDynamicAttributesList = variableDynamicAttributesList;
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

        /**
         * Stores the flag as an int because getJson writes si as a number: true becomes 1 and
         * false becomes 0.
         */
        public Builder setSi(boolean si) {
            if(si) {
                this.si = 1;
            }else {
                this.si = 0;
            }
            return this;
        }

        public Builder setPercentageAdditionalCharges(String percentageAdditionalCharges) {
            this.percentageAdditionalCharges = percentageAdditionalCharges;
            return this;
        }

        public Builder setAdditionalCharge(String additionalCharge) {
            this.additionalCharge = additionalCharge;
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


        public Builder setSiTxn(Boolean siTxn) {
            isSiTxn = siTxn;
            return this;
        }

        public Builder setFreeTrial(Boolean freeTrial) {
            this.freeTrial = freeTrial;
            return this;
        }

        public Builder setSiDetails(SIParamsDetails siDetails) {
            this.siDetails = siDetails;
            return this;
        }

        /**
         * Each call makes a new request from the Builder's current values, so one Builder can
         * produce several requests.
         */
        public FetchConvFeeRequest build(){
            return  new FetchConvFeeRequest(this);
        }
    }


    /**
     * Builds the commonDynamicAttributes object. It returns null when none was set or any put
     * fails, and getJson then omits the key.
     */
    private JSONObject getCommonDynamicAttributes (CommonDynamicAttributes commonDynamicAttributes){
        if (commonDynamicAttributes == null) return null;
        JSONObject commonDynamicAttributesJson = new JSONObject();
        try {
            commonDynamicAttributesJson.put("mode", commonDynamicAttributes.getMode());
            commonDynamicAttributesJson.put("action", "capture");
            commonDynamicAttributesJson.put("disableConvFeeCompounding", commonDynamicAttributes.isDisableConvFeeCompounding());
            // With org.json, put with a null value removes the key, so this object may lack
            // compoundingPercentage; disableConvFeeCompounding is a primitive and is always
            // written.
            commonDynamicAttributesJson.put("compoundingPercentage", commonDynamicAttributes.getCompoundingPercentage());

        } catch (JSONException e) {
            return null;
        }
        return commonDynamicAttributesJson;
    }

    /**
     * Makes one entry per list element, holding its combinationKey and ibiboCode. An unset list, or
     * a failure on any element, returns null rather than a partial array, so the whole key is dropped.
     */
    private JSONArray getVariableDynamicAttributesJsonarray(List<VariableDynamicAttributes> variableDynamicAttributesList) {
        if (variableDynamicAttributesList == null) return null;
        JSONArray variableDynamicAttributesJsonArray = new JSONArray();
        // Elements are written in list order. An empty list gives an empty array, which getJson
        // still sends.
        for (VariableDynamicAttributes variableDynamicAttributes: variableDynamicAttributesList){
            JSONObject variableDynamicAttributesJson = new JSONObject();
            try {
                variableDynamicAttributesJson.put("combinationKey", variableDynamicAttributes.getCombinationKey());
                // A null key or code only drops that field from this element; it does not throw,
                // so the array is kept.
                variableDynamicAttributesJson.put("ibiboCode", variableDynamicAttributes.getIbiboCode());
                variableDynamicAttributesJsonArray.put(variableDynamicAttributesJson);
            } catch (JSONException e) {
                return null;
            }

        }
        return variableDynamicAttributesJsonArray;
    }

    @Override
    public String getJson() {
        JSONObject json = new JSONObject();
        try {
            // A string set to null is removed by put rather than written as JSON null, so an unset
            // payuId leaves no payuId key.
            json.put("payuId", payuId);
            json.put("merchantKey", merchantKey);
            // put with a double throws JSONException for NaN or infinite values. The catch then
            // returns only payuId and merchantKey, because every later put is skipped.
            json.put("amount", amount);
            json.put("source", source);
            json.put("timeStamp", timeStamp);
            json.put("requestId", requestId);
            JSONObject commonDynamicAttributesJson = getCommonDynamicAttributes(commonDynamicAttributes);
            if(commonDynamicAttributesJson!=null)
                json.put("commonDynamicAttributes", commonDynamicAttributesJson);
            JSONArray variableDynamicAttributesJsonArray = getVariableDynamicAttributesJsonarray(variableDynamicAttributesList);
            if(variableDynamicAttributesJsonArray!=null)
                json.put("variableDynamicAttributes", variableDynamicAttributesJsonArray);
            if(validateOfferRequest!=null)
            json.put("validateOfferRequest", validateOfferRequest.getJsonValue());
            // Primitive fields are always present: isPricingCFEnable as a boolean and si as 0 or
            // 1.
            json.put("isPricingCFEnable" , isPricingCFEnable);
            json.put("si" , si);
            // Unset charge strings are dropped by put. The key for the additionalCharge field is
            // the plural additionalCharges.
            json.put("percentageAdditionalCharges", percentageAdditionalCharges);
            json.put("additionalCharges" , additionalCharge);
            // Sent under the key isSITxn, and only when set; false is still written.
            if(isSiTxn!=null)
                json.put("isSITxn" , isSiTxn);
            // No null check is needed here, because a null Boolean simply removes the key through
            // put.
            json.put("disableConvFeeCompounding", disableConvFeeCompounding);
            // An empty string is also left out here. For example, setCompoundingPercentage("")
            // sends no top-level compoundingPercentage, while the nested object's copy is dropped
            // only when null.
            if(compoundingPercentage!=null && !compoundingPercentage.isEmpty())
                json.put("compoundingPercentage", compoundingPercentage);
            // siDetails supplies its own JSON through prepareSIParamsJson, stored under the
            // snake_case key si_details.
            if(siDetails!=null) json.put("si_details", siDetails.prepareSIParamsJson());
            // Sent as a number: true gives 1, false gives 0 and null omits the key. The null check
            // also keeps the unboxing in the comparison from throwing.
            if(freeTrial!=null) json.put("freeTrial", freeTrial==true ? 1:0);
        } catch (JSONException e) {
            // The JSONException is logged and not rethrown, so the caller receives whatever keys
            // were put before the failing one.
            Log.e("BinBaseDetailsRequest", "Exception " + e.getMessage());
        }
        return json.toString();
    }
}
