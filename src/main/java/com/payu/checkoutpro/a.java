package com.payu.checkoutpro;

/** A deferred step of the checkout: counts the times it ran. */
public class a {
    public int runs;
}
