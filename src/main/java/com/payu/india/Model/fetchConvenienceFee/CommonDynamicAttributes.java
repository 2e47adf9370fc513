/*
 * Carries the attributes shared by a whole convenience-fee request: mode and action are fixed at
 * construction, while the compounding flag and percentage can be set later. FetchConvFeeRequest
 * turns it into the commonDynamicAttributes JSON object.
 */
package com.payu.india.Model.fetchConvenienceFee;

public class CommonDynamicAttributes {

    private final String mode;
    private final String action ;
    /**
     * Stays false when the setter is never called.
     */
    private boolean disableConvFeeCompounding;
    private String compoundingPercentage;

    public CommonDynamicAttributes(String mode, String action) {
        this.mode = mode;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getCompoundingPercentage() {
        return compoundingPercentage;
    }

    public String getMode() {
        return mode;
    }

    public boolean isDisableConvFeeCompounding() {
        return disableConvFeeCompounding;
    }

    public void setCompoundingPercentage(String compoundingPercentage) {
        this.compoundingPercentage = compoundingPercentage;
    }

    public void setDisableConvFeeCompounding(boolean disableConvFeeCompounding) {
        this.disableConvFeeCompounding = disableConvFeeCompounding;
    }
}
