/*
 * Orders QuickPaySavedOption values by pgId parsed as an int, so "9" sorts before "10". A null or
 * non-numeric pgId throws NumberFormatException.
 */
package com.payu.checkoutpro.reConverter;

import com.payu.india.Model.QuickPay.QuickPaySavedOption;

import java.util.Comparator;

public final class PgIdComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Integer.compare(Integer.parseInt(((QuickPaySavedOption) first).getPgId()), Integer.parseInt(((QuickPaySavedOption) second).getPgId()));
    }
}
