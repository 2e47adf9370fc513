/*
 * Parcelable result of a card-details lookup. It holds card information, offer-validation details
 * and two maps from string keys to convenience-fee combinations, one for regular charges and one
 * for SI charges. The Parcel constructor and writeToParcel share one layout: the two parcelables,
 * then each map as a count followed by that many key/value pairs, so both sides must change
 * together.
 */
package com.payu.india.Model.binBaseDetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.india.Model.CardInformation;
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeCombinations;
import com.payu.india.Model.validateOffer.ValidateOfferDetails;

import java.util.HashMap;
import java.util.Map;

public class BinBaseDetailsResponse implements Parcelable {

    public BinBaseDetailsResponse(Parcel in) {
        cardInformation = in.readParcelable(CardInformation.class.getClassLoader());
        validateOfferDetails = in.readParcelable(ValidateOfferDetails.class.getClassLoader());

        // The count read first sizes the new map and bounds the loop; a count of 0 yields an empty
        // map, not null.
        int convFeeChargesMapSize = in.readInt();
        convFeeChargesMap = new HashMap<>(convFeeChargesMapSize);

        // For example, a map with two entries arrives as 2, key1, value1, key2, value2; a repeated
        // key would keep only the later value.
        for (int i = 0; i < convFeeChargesMapSize; i++) {
            String key = in.readString();
            FetchConvFeeCombinations fetchConvFeeCombinations = in.readParcelable(FetchConvFeeCombinations.class.getClassLoader());
            convFeeChargesMap.put(key, fetchConvFeeCombinations);
        }


        // The second map is read only after all pairs of the first, matching the write order.
        int convChargesSIMapSize = in.readInt();
        convFeeSIChargesMap = new HashMap<>(convChargesSIMapSize);

        for (int i = 0; i < convChargesSIMapSize; i++) {
            String key = in.readString();
            FetchConvFeeCombinations fetchConvFeeCombinations = in.readParcelable(FetchConvFeeCombinations.class.getClassLoader());
            convFeeSIChargesMap.put(key, fetchConvFeeCombinations);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(cardInformation, flags);
        dest.writeParcelable(validateOfferDetails, flags);

        // Both maps must be non-null here, since size() is called on each; the no-argument
        // constructor leaves them null until the setters run.
        int convFeeChargesMapSize = convFeeChargesMap.size();
        dest.writeInt(convFeeChargesMapSize);
        // Pairs follow HashMap iteration order, which the reader does not rely on because it
        // rebuilds a map by key.
        for (Map.Entry<String, FetchConvFeeCombinations> entryMap : convFeeChargesMap.entrySet()) {
            dest.writeString(entryMap.getKey());
            dest.writeParcelable(entryMap.getValue(), flags);
        }


        int convFeeSIMapSize = convFeeSIChargesMap.size();
        dest.writeInt(convFeeSIMapSize);
        for (Map.Entry<String, FetchConvFeeCombinations> entryMap : convFeeSIChargesMap.entrySet()) {
            dest.writeString(entryMap.getKey());
            dest.writeParcelable(entryMap.getValue(), flags);
        }
    }

    /**
     * All fields start null.
     */
    public BinBaseDetailsResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BinBaseDetailsResponse> CREATOR = new Creator<BinBaseDetailsResponse>() {
        @Override
        public BinBaseDetailsResponse createFromParcel(Parcel in) {
            return new BinBaseDetailsResponse(in);
        }

        @Override
        public BinBaseDetailsResponse[] newArray(int size) {
            return new BinBaseDetailsResponse[size];
        }
    };

    /**
     * Getters return the stored objects themselves, so a caller that changes a returned map
     * changes this object's content.
     */
    private CardInformation cardInformation;
    private HashMap<String, FetchConvFeeCombinations> convFeeChargesMap;
    private HashMap<String, FetchConvFeeCombinations> convFeeSIChargesMap;
    private ValidateOfferDetails validateOfferDetails;

    public CardInformation getCardInformation() {
        return cardInformation;
    }

    public HashMap<String, FetchConvFeeCombinations> getConvFeeChargesMap() {
        return convFeeChargesMap;
    }

    public HashMap<String, FetchConvFeeCombinations> getConvFeeSIChargesMap() {
        return convFeeSIChargesMap;
    }

    public ValidateOfferDetails getValidateOfferDetails() {
        return validateOfferDetails;
    }

    public void setCardInformation(CardInformation cardInformation) {
        this.cardInformation = cardInformation;
    }

    public void setConvFeeChargesMap(HashMap<String, FetchConvFeeCombinations> convFeeChargesMap) {
        this.convFeeChargesMap = convFeeChargesMap;
    }

    public void setConvFeeSIChargesMap(HashMap<String, FetchConvFeeCombinations> convFeeSIChargesMap) {
        this.convFeeSIChargesMap = convFeeSIChargesMap;
    }

    public void setValidateOfferDetails(ValidateOfferDetails validateOfferDetails) {
        this.validateOfferDetails = validateOfferDetails;
    }
}
