/*
 * Fixed sets of values used by the payment models: payment types and flow states, card types and
 * schemes, billing settings, beneficiary details and MPIN actions.
 */
package com.payu.base.models

enum class PaymentType {
    ASSISTED_CHECKOUT, BNPL, BENEFIT_EMI, WALLET, CARD, UPI, UPI_INTENT, EMI, NB, NETBANKING, SODEXO, OLA_MONEY,
    TEZ_NEW, OFFER_WALLET, CLOSED_LOOP_WALLET, OLW
}

enum class PaymentState { Default, INTENT, VPA, VPAEligibility, MobileEligibility, VpaAndMobileEligibility }

/**
 * typeName is the readable label, so CC.typeName is "Credit Card".
 */
enum class CardType(val typeName: String) { CC("Credit Card"), DC("Debit Card") }

enum class CardScheme { MAST, MAES, SMAE, VISA, AMEX, JCB, RUPAY, RUPAYCC, DINR, DISCOVER, UNKNOWN }

/**
 * Has the same constant names as the asset provider's DrawableType, but it is a separate type, so
 * values can only move between the two by matching names.
 */
enum class DrawableType { Bitmap, PictureDrawable }

enum class PayUBillingCycle { DAILY, WEEKLY, MONTHLY, YEARLY, ONCE, ADHOC }

enum class PayuBillingLimit { ON, BEFORE, AFTER }

enum class PayuBillingRule { MAX, EXACT }

enum class PayUBeneficiaryAccountType(val typeName: String) { SAVINGS("Savings"), CURRENT("Current") }

enum class PayUBeneficiaryVerificationMode(val modeName: String) {
    NET_BANKING("Net Banking"), DEBIT_CARD("Debit Card"), AADHAAR("Aadhaar")
}

enum class BottomSheetType { L1_BOTTOM_SHEET }

enum class MPinAction {
    SET, FORGOT, TOKENEXPIRED;

    companion object {
        /**
         * These are aliases, not extra entries: SETMPIN is the same object as SET, and values()
         * still returns three constants.
         */
        val SETMPIN = SET
        val FORGOTMPIN = FORGOT
    }
}
