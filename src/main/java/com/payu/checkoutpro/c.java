package com.payu.checkoutpro;

/** A deferred step of the checkout: counts the times it ran. */
public class c {
    public int runs;
}
