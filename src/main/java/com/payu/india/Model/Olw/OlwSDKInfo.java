/*
 * Parcelable holder of two flags, whether an MPIN is set and whether the customer is registered,
 * so the pair can be passed between Android components. Each flag travels as one byte, 1 for true
 * and 0 for false, and the Parcel constructor reads them back in the same order that writeToParcel
 * writes them.
 */
package com.payu.india.Model.Olw;

import android.os.Parcel;
import android.os.Parcelable;

public class OlwSDKInfo implements Parcelable {

    public OlwSDKInfo(Parcel in) {
        // Reading order must match writeToParcel, with the MPIN flag first and the registration
        // flag second; any nonzero byte counts as true.
        isMPinSet = in.readByte() != 0;
        customerRegistered = in.readByte() != 0;
    }

    private boolean customerRegistered;

    public boolean isCustomerRegistered() {
        return customerRegistered;
    }

    public boolean isMPinSet() {
        return isMPinSet;
    }

    private boolean isMPinSet;

    public void setCustomerRegistered(boolean customerRegistered) {
        this.customerRegistered = customerRegistered;
    }

    public void setMPinSet(boolean MPinSet) {
        isMPinSet = MPinSet;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isMPinSet ? 1 : 0));
        dest.writeByte((byte) (customerRegistered ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OlwSDKInfo> CREATOR = new Creator<OlwSDKInfo>() {
        @Override
        public OlwSDKInfo createFromParcel(Parcel in) {
            return new OlwSDKInfo(in);
        }

        @Override
        public OlwSDKInfo[] newArray(int size) {
            return new OlwSDKInfo[size];
        }
    };

    /**
     * Leaves both flags false until the setters are called.
     */
    public OlwSDKInfo() {

    }


}
