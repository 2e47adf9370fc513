package com.payu.checkoutpro.models;

/** A deferred call of the API layer: counts the times it ran. */
public class h0 {
    public int runs;
}
