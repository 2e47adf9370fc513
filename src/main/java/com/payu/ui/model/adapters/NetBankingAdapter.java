package com.payu.ui.model.adapters;

/**
 * The net-banking list's adapter, as far as p.java needs it (shared: the net-banking screen part
 * owns the full adapter): counts the filter results it published.
 */
public class NetBankingAdapter {
    public int published;
}
