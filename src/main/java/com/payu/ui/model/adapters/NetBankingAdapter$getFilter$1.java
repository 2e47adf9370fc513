package com.payu.ui.model.adapters;

/** The net-banking adapter's search filter: publishes its results to the adapter. */
public class NetBankingAdapter$getFilter$1 {
    public static void a(NetBankingAdapter adapter) {
        adapter.published++;
    }
}
