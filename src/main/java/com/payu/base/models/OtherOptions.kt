package com.payu.base.models

class WalletOption : PaymentOption() {
    var pgAppVersion: String? = null
}

class BnplOption : PaymentOption() {
    var isEligible: Boolean? = null
}

/** A bank of the net banking list; the payment request takes it as a card option without card fields. */
class NBOptions : CardOption() {
    var beneficiaryDetails: PayUBeneficiaryDetail? = null
}
