package com.payu.india.Model

import com.payu.india.Model.Olw.OlwSDKInfo

/** One offered option (bank, wallet, card type, ...); an EMI kind or bank holds its banks or tenures in [options]. */
class PaymentDetails(
    var bankCode: String? = null,
    var bankName: String? = null,
    var additionalCharge: String? = null,
    var options: ArrayList<PaymentDetails>? = null,
)

/** UPI as offered: its charge and the VPA handles (e.g. "@ybl") the UPI id screen proposes. */
class Upi(var category: String? = null, var additionalCharge: String? = null, var handles: ArrayList<String>? = null)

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
