package com.payu.base.models

class WalletOption : PaymentOption() {
    var pgAppVersion: String? = null
}

class BnplOption : PaymentOption() {
    var isEligible: Boolean? = null
}

class NBOptions : PaymentOption() {
    var beneficiaryDetails: PayUBeneficiaryDetail? = null
}
