/*
 * Groups the charges for one payment combination, together with that combination's key and uuid
 * and the uuid of the request that produced it. As a Parcelable it writes its three strings and
 * then the charge list. It is Serializable so that whole maps of it can go through
 * writeSerializable in FetchConvFeeResponse.
 */
package com.payu.india.Model.fetchConvenienceFee;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FetchConvFeeCombinations implements Parcelable, java.io.Serializable {

    private String combinationUUID;
    private String combinationKey;
    private String requestUuid;
    private ArrayList<Charges> charges;

    public String getCombinationKey() {
        return combinationKey;
    }

    public String getCombinationUUID() {
        return combinationUUID;
    }

    /**
     * Returns the same list that setCharges stored, so changes made through it alter this object.
     */
    public ArrayList<Charges> getConvFeeCharges() {
        return charges;
    }

    public String getRequestUuid() {
        return requestUuid;
    }

    public void setCharges(ArrayList<Charges> charges) {
        this.charges = charges;
    }

    public void setCombinationKey(String combinationKey) {
        this.combinationKey = combinationKey;
    }

    public void setCombinationUUID(String combinationUUID) {
        this.combinationUUID = combinationUUID;
    }

    public void setRequestUuid(String requestUuid) {
        this.requestUuid = requestUuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(combinationUUID);
        parcel.writeString(combinationKey);
        parcel.writeString(requestUuid);
        // writeTypedList writes the list size and then each Charges through its writeToParcel.
        // createTypedArrayList in the Parcel constructor reads it back with Charges.CREATOR, so a
        // null list comes back as null.
        parcel.writeTypedList(charges);

    }

    public static final Creator<FetchConvFeeCombinations> CREATOR = new Creator<FetchConvFeeCombinations>() {
        @Override
        public FetchConvFeeCombinations createFromParcel(Parcel in) {
            return new FetchConvFeeCombinations(in);
        }

        @Override
        public FetchConvFeeCombinations[] newArray(int size) {
            return new FetchConvFeeCombinations[size];
        }
    };


    public FetchConvFeeCombinations() {
    }


    public FetchConvFeeCombinations(Parcel parcel) {

        combinationUUID = parcel.readString();
        combinationKey = parcel.readString();
        requestUuid = parcel.readString();
        charges = parcel.createTypedArrayList(Charges.CREATOR);
    }
}
