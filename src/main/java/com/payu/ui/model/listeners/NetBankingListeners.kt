package com.payu.ui.model.listeners

import android.view.View
import com.payu.base.models.PaymentOption

/** What the bank list asks of its screen: selection, fees, offers on an option, focus and messages. */
interface OnBankAdapterListener {
    fun itemSelected(paymentOption: PaymentOption, isOfferValid: Boolean, isTopItem: Boolean)
    fun itemUnSelected(isTopItem: Boolean)
    fun fetchCf(paymentOption: PaymentOption?)
    fun showChangeOfferView(isOfferValid: Boolean, isTopItem: Boolean)
    fun validateOffer(paymentOption: PaymentOption, validateOfferResultListener: ValidateOfferResultListener?)
    fun emiSelected(paymentOption: PaymentOption, forcePayNow: Boolean)
    fun getCurrentFocus(): View?
    fun isActivityAlive(): Boolean
    fun clearFocus(onFocusCleared: (() -> Unit)?)
    fun hideBottomSheet()
    fun showSnackBar(msg: String?, drawableRes: Int?, bgColorRes: Int?)
}

/** The offer rows of the bank list: remove, restore and refresh the offer, and the SKU details sheet. */
interface OnOfferDetailsListener {
    fun removeOffer()
    fun removeOffers()
    fun updateSelectedOfferForUserSelected()
    fun updateOffer()
    fun showSkuBottomSheet(show: Boolean)
}

/** The add-new row (UPI collect) and the login row of the bank list. */
interface OnNetBankingAdapterListener {
    fun addNewCard()
    fun showLoginSettings()
}
