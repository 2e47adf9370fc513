package com.cashfree.pg.ui.hidden.seamless.adapter;

import java.util.ArrayList;
import java.util.List;

/** The UPI apps of the seamless screen; the whole list shows only once it is expanded. */
public class UPISeamlessAdapter {
    private final List<String> apps;
    private boolean expanded;

    public UPISeamlessAdapter(List<String> apps) {
        this.apps = apps;
    }

    public List<String> shown() {
        return expanded || apps.size() <= 4 ? apps : new ArrayList<>(apps.subList(0, 4));
    }

    /** The "more apps" toggle. */
    public static void a(UPISeamlessAdapter adapter, Boolean expanded) {
        adapter.expanded = Boolean.TRUE.equals(expanded);
    }
}
