/*
 * Holds the result of a convenience-fee fetch: offer validation details, two string-keyed maps of
 * FetchConvFeeCombinations, and the convenience fee and GST as strings. It is Parcelable: the
 * offer details use their own Parcelable writing, and each map is sent whole with
 * writeSerializable, which needs FetchConvFeeCombinations and Charges to be Serializable.
 */
package com.payu.india.Model.fetchConvenienceFee;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.india.Model.validateOffer.ValidateOfferDetails;

import java.util.HashMap;

public class FetchConvFeeResponse implements Parcelable {

    private ValidateOfferDetails validateOfferDetails;
    private HashMap<String, FetchConvFeeCombinations> convFeeChargesMap;
    private HashMap<String, FetchConvFeeCombinations> convFeeSIChargesMap;
    private String convenienceFee;
    private String gst;

    public HashMap<String, FetchConvFeeCombinations> getConvFeeChargesMap() {
        return convFeeChargesMap;
    }

    public HashMap<String, FetchConvFeeCombinations> getConvFeeSIChargesMap() {
        return convFeeSIChargesMap;
    }

    public String getConvenienceFee() {
        return convenienceFee;
    }

    public String getGst() {
        return gst;
    }

    public ValidateOfferDetails getValidateOfferDetails() {
        return validateOfferDetails;
    }

    public void setConvFeeChargesMap(HashMap<String, FetchConvFeeCombinations> convFeeChargesMap) {
        this.convFeeChargesMap = convFeeChargesMap;
    }

    public void setConvFeeSIChargesMap(HashMap<String, FetchConvFeeCombinations> convFeeSIChargesMap) {
        this.convFeeSIChargesMap = convFeeSIChargesMap;
    }

    public void setConvenienceFee(String convenienceFee) {
        this.convenienceFee = convenienceFee;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public void setValidateOfferDetails(ValidateOfferDetails validateOfferDetails) {
        this.validateOfferDetails = validateOfferDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is details, first map, SI map, fee, then gst, and it must match the
        // reads in FetchConvFeeResponse(Parcel) exactly.
        parcel.writeParcelable(validateOfferDetails, i);
        // writeSerializable writes the HashMap with Java serialization, so every value and its
        // Charges list must stay Serializable. A null map is read back as null.
        parcel.writeSerializable(convFeeChargesMap);
        parcel.writeSerializable(convFeeSIChargesMap);
        parcel.writeString(convenienceFee);
        parcel.writeString(gst);
    }

    public static final Creator<FetchConvFeeResponse> CREATOR = new Creator<FetchConvFeeResponse>() {
        @Override
        public FetchConvFeeResponse createFromParcel(Parcel in) {
            return new FetchConvFeeResponse(in);
        }

        @Override
        public FetchConvFeeResponse[] newArray(int size) {
            return new FetchConvFeeResponse[size];
        }
    };


    public FetchConvFeeResponse() {
    }

    public FetchConvFeeResponse(Parcel parcel) {
        // The class loader of ValidateOfferDetails lets readParcelable find that type's CREATOR.
        validateOfferDetails = parcel.readParcelable(ValidateOfferDetails.class.getClassLoader());
        // The cast is unchecked and depends on writeToParcel having written a HashMap into this
        // slot.
        convFeeChargesMap = (HashMap<String, FetchConvFeeCombinations>) parcel.readSerializable();
        convFeeSIChargesMap = (HashMap<String, FetchConvFeeCombinations>) parcel.readSerializable();
        convenienceFee = parcel.readString();
        gst = parcel.readString();
    }
}
