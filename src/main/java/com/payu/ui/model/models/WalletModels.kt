package com.payu.ui.model.models

import com.payu.base.models.MPinAction
import com.payu.base.models.OlwPaymentOption

/** What the wallet details sheet shows: the wallet, its balance and, when it falls short, the top-up card. */
class WalletCardData(
    val paymentOption: OlwPaymentOption,
    val walletName: CharSequence?,
    val currentBalance: Double?,
    val walletIcon: Int? = null,
    val showInsufficientTag: Boolean = false,
    val showTopUpCard: Boolean = false,
    val minTopUpAmountNeeded: Double = 0.0,
    val actionText: CharSequence? = null,
)

/** What the enter-MPIN sheet shows: the wallet, its balance, the top-up to confirm and the MPIN field. */
class EnterMPinData(
    val paymentOption: OlwPaymentOption,
    val bankName: CharSequence?,
    val currentBalance: Double,
    val topUpAmountNeeded: Double,
    val bankIcon: Int? = null,
    val showInsufficientTag: Boolean = false,
    val showTopUpAmountConfirmation: Boolean = false,
    val showSecondaryButton: Boolean = false,
    val mPinHint: CharSequence? = null,
    val mPinLength: Int = 6,
    val reActionDescText: CharSequence? = null,
    val reActionText: CharSequence? = null,
    val actionText: CharSequence? = null,
)

/**
 * What the set/reset-MPIN sheet shows and does: [mPinAction] is read as setMPinAction, and
 * [topUpAmountCallback] runs as postSuccessNavigation once the MPIN is set.
 */
class SetMPinData(
    val bankName: String,
    val currentBalance: Double?,
    val mobileNumber: String,
    val otpLength: Int,
    val mPinLength: Int,
    val reActionDescText: String? = null,
    val reActionText: String? = null,
    val actionText: String? = null,
    val mPinHint: String? = null,
    mPinAction: MPinAction,
    val paymentOption: OlwPaymentOption,
    topUpAmountCallback: (() -> Unit)? = null,
    val setMPinText: CharSequence? = null,
    val subHeader: CharSequence? = null,
) {
    val setMPinAction: MPinAction = mPinAction
    val postSuccessNavigation: (() -> Unit)? = topUpAmountCallback
}

/** A status sheet's texts and what its action does next. */
class SimpleStatusBottomSheetData(
    val title: CharSequence?,
    val message: CharSequence?,
    val paymentOption: OlwPaymentOption,
    val isSetMPinSuccess: Boolean = false,
    val postDelayAction: (() -> Unit)? = null,
)
