/*
 * Holds one convenience-fee charge line: an identifier, a name, a base fee, a tax amount and a
 * rule id, each set through a plain setter. It goes through an Android Parcel, where writeToParcel
 * and the Parcel constructor must keep the same field order. It is also Serializable, because
 * FetchConvFeeResponse writes maps of FetchConvFeeCombinations, which hold lists of it, with
 * writeSerializable.
 */
package com.payu.india.Model.fetchConvenienceFee;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <b>Charges</b> object represents convenience Fee Charges object.
 *
 */
public class Charges implements Parcelable, java.io.Serializable {

    private String chargeUuid;
    private String chargeName;
    private double baseFee;
    private double taxAmount;
    private String ruleId;

    public double getBaseFee() {
        return baseFee;
    }

    public String getChargeName() {
        return chargeName;
    }

    public String getChargeUuid() {
        return chargeUuid;
    }

    public String getRuleId() {
        return ruleId;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setBaseFee(double baseFee) {
        this.baseFee = baseFee;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public void setChargeUuid(String chargeUuid) {
        this.chargeUuid = chargeUuid;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(chargeUuid);
        parcel.writeString(chargeName);
        parcel.writeDouble(baseFee);
        parcel.writeDouble(taxAmount);
        parcel.writeString(ruleId);
    }

    public static final Creator<Charges> CREATOR = new Creator<Charges>() {
        @Override
        public Charges createFromParcel(Parcel in) {
            return new Charges(in);
        }

        @Override
        public Charges[] newArray(int size) {
            return new Charges[size];
        }
    };


    public Charges() {
    }

    public Charges(Parcel parcel) {
        chargeUuid = parcel.readString();
        chargeName = parcel.readString();
        baseFee = parcel.readDouble();
        taxAmount = parcel.readDouble();
        ruleId = parcel.readString();
    }
}
