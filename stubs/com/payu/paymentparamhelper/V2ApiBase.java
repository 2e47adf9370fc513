// Stand-in for the payment-params helper SDK's V2ApiBase: base of request bodies sent as JSON.
package com.payu.paymentparamhelper;

public abstract class V2ApiBase {
    public abstract String getJson();
}
