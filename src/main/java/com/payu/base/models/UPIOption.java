/*
 * Adds a VPA, an app package name and a list of UPI handles to the base option.
 */
package com.payu.base.models;

import java.util.ArrayList;

public class UPIOption extends PaymentOption {
    private String vpa, packageName;
    /**
     * Starts as an empty list, not null, though setUpiHandles can replace it with null.
     */
    private ArrayList<String> upiHandles = new ArrayList<>();

    public String getVpa() { return vpa; }
    public void setVpa(String v) { vpa = v; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String v) { packageName = v; }
    public ArrayList<String> getUpiHandles() { return upiHandles; }
    public void setUpiHandles(ArrayList<String> v) { upiHandles = v; }
}
