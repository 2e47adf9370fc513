package com.payu.india.Model

import com.payu.india.Model.Olw.OlwSDKInfo

class PaymentDetails(var bankCode: String? = null, var bankName: String? = null, var additionalCharge: String? = null)

class Upi(var category: String? = null, var additionalCharge: String? = null)

class PaymentProductDetails(var category: String? = null)

class MerchantInfo(var walletIdentifier: String? = null)

class SodexoCardInfo(var cardBalance: String? = null, var olwSDKInfo: OlwSDKInfo? = null, var msg: String? = null)

class TaxSpecification(
    var ccTaxValue: String? = null,
    var dcTaxValue: String? = null,
    var nbTaxValue: String? = null,
    var upiTaxValue: String? = null,
    var bnplTaxValue: String? = null,
    var cashTaxValue: String? = null,
    var mealCardTaxValue: String? = null,
)
