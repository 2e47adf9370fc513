/*
 * Describes one payment mode shown at checkout: its name, sub text, type, list of options and
 * display flags, all held as mutable state.
 */
package com.payu.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/** One payment mode (card, UPI, wallet, ...) with its options; parcelled through Java serialization. */
public class PaymentMode implements Parcelable, Serializable {
    /**
     * Reads back whatever writeToParcel stored and casts it; the cast throws ClassCastException if
     * the parcel held another serialized type.
     */
    public static final Creator<PaymentMode> CREATOR = new Creator<PaymentMode>() {
        @Override public PaymentMode createFromParcel(Parcel in) { return (PaymentMode) in.readSerializable(); }
        @Override public PaymentMode[] newArray(int size) { return new PaymentMode[size]; }
    };

    private String name, l1OptionSubText;
    private PaymentType type;
    /**
     * The list is stored and returned as the same object, not copied. The API layer reads element
     * 0 of a closed-loop wallet or Sodexo mode as a SodexoCardOption, so such a mode needs one
     * there.
     */
    private ArrayList<PaymentOption> optionDetail;
    private boolean globalVaultPaymentMode, unlockOptionsTile, offerValid;

    @Override public int describeContents() { return 0; }
    /**
     * Writing fails if any field value reachable from this mode isn't serializable.
     */
    @Override public void writeToParcel(Parcel dest, int flags) { dest.writeSerializable(this); }

    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getL1OptionSubText() { return l1OptionSubText; }
    public void setL1OptionSubText(String v) { l1OptionSubText = v; }
    public PaymentType getType() { return type; }
    public void setType(PaymentType v) { type = v; }
    public ArrayList<PaymentOption> getOptionDetail() { return optionDetail; }
    public void setOptionDetail(ArrayList<PaymentOption> v) { optionDetail = v; }
    public boolean isGlobalVaultPaymentMode() { return globalVaultPaymentMode; }
    public void setGlobalVaultPaymentMode(boolean v) { globalVaultPaymentMode = v; }
    public boolean isUnlockOptionsTile() { return unlockOptionsTile; }
    public void setUnlockOptionsTile(boolean v) { unlockOptionsTile = v; }
    public boolean isOfferValid() { return offerValid; }
    public void setOfferValid(boolean v) { offerValid = v; }
}
