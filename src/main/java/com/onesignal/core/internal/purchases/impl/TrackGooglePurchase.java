package com.onesignal.core.internal.purchases.impl;

import java.util.ArrayList;
import java.util.List;

/** Tracks Google Play purchases; the billing service here answers unpaid, so none are ever found. */
public class TrackGooglePurchase {
    /** The purchase tokens of the last check; null before the first check. */
    public List<String> a;

    public static void a(TrackGooglePurchase tracker) {
        tracker.a = new ArrayList<>();
    }
}
