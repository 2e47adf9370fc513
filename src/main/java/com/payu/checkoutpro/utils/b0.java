package com.payu.checkoutpro.utils;

/** A deferred step of the checkout utilities: counts the times it ran. */
public class b0 {
    public int runs;
}
