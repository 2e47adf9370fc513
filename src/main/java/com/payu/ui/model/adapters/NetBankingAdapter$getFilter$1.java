package com.payu.ui.model.adapters;

/** The net-banking adapter's search filter: its published results reach the list. */
public class NetBankingAdapter$getFilter$1 {
    public static void a(NetBankingAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
