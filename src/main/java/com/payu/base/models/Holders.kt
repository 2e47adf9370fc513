/*
 * Data holders for the checkout: image requests and results, API responses and errors, payment
 * parameters and configuration, fee data, and the shared InternalConfig. Most are mutable with
 * null defaults, so a missing value shows up as null rather than as an empty value.
 */
package com.payu.base.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * BaseApiLayer reads image to decide which callback to use: a Bitmap is wrapped in a
 * BitmapDrawable, a Drawable is passed on, and anything else leads to onIconNotFound.
 */
class ImageDetails(val drawableType: DrawableType?, val image: Any?)

class ImageParam(val paymentOption: PaymentOption?, val isCircular: Boolean, val placeHolderImageId: Int)

/**
 * Bundles a result with the listener that receives it, and isError marks whether response is an
 * error.
 */
class PayUApiResponse<T>(val listener: ((T?) -> Unit)?, val isError: Boolean, val response: T?)

class ErrorResponse(var errorMessage: String? = null)

/**
 * Every field defaults to null, so a status of null, meaning not set, is different from false.
 */
class ApiResponse(
    var status: Boolean? = null,
    var successMessage: String? = null,
    var errorMessage: String? = null,
    var paymentOptionList: ArrayList<PaymentOption>? = null,
)

/**
 * An immutable pair of name and value strings.
 */
class VariableDynamics(val name: String, val value: String)

class VasConvenienceFee(var status: Any? = null)

/**
 * Parcelize writes paymentState into the Parcel, and a null paymentState survives the round trip.
 */
@Parcelize
class PaymentFlowState(var paymentState: PaymentState? = null) : Parcelable

@Parcelize
class PaymentModel(
    var paymentOption: PaymentOption? = null,
    var paymentFlowState: PaymentFlowState? = null,
    var paymentOptionList: ArrayList<PaymentOption?>? = null,
) : Parcelable

/** The convenience fee of one fee combination as the fee service answers it: its charges, each a base fee and its tax. */
@Parcelize
class FeeCombinations(var charges: ArrayList<com.payu.india.Model.fetchConvenienceFee.Charges>? = null) : Parcelable, java.io.Serializable

/**
 * Every field is an optional String, and nothing here parses or checks amount.
 */
class PayUWealthProducts(
    var type: String? = null,
    var plan: String? = null,
    var folio: String? = null,
    var amount: String? = null,
    var option: String? = null,
    var scheme: String? = null,
    var receipt: String? = null,
    var mfMemberID: String? = null,
    var mfUserID: String? = null,
    var mfPartner: String? = null,
    var mfInvestmentType: String? = null,
    var mfAmcCode: String? = null,
)

/**
 * Every field stays null until it is set. additionalParams maps names to values of any type, and
 * those values may be null.
 */
class PayUPaymentParams {
    var key: String? = null
    var transactionId: String? = null
    var amount: String? = null
    var productInfo: String? = null
    var firstName: String? = null
    var email: String? = null
    var phone: String? = null
    var surl: String? = null
    var furl: String? = null
    var userCredential: String? = null
    var additionalParams: HashMap<String, Any?>? = null
    var payUSIParams: PayUSIParams? = null
    var additionalCharges: String? = null
    var splitPaymentDetails: String? = null
    var percentageAdditionalCharges: String? = null
    var payUWealthProducts: List<PayUWealthProducts>? = null
}

class PayUCheckoutProConfig {
    var primaryColor: String? = null
    var baseTextColor: String? = null
    var enableREOptions: Boolean = false
    var customNoteDetails: ArrayList<Any>? = null
    var protectedScreen: Boolean = false

    /**
     * The context is ignored, and the result is simply the protectedScreen flag.
     */
    fun isProtectedScreen(context: android.content.Context?): Boolean = protectedScreen
}

class QuickOptionsModel {
    private var quickOptionsList: ArrayList<PaymentMode>? = null
    /**
     * Stores the list that is passed in, and the getter returns that same list.
     */
    fun setQuickOptionsList(list: ArrayList<PaymentMode>?) { quickOptionsList = list }
    fun getQuickOptionsList(): ArrayList<PaymentMode>? = quickOptionsList
}

class OfferInfo(var offerKey: String? = null, var title: String? = null, var description: String? = null) {
    /** The payment types the offer applies to; null means all. */
    var paymentTypes: ArrayList<PaymentType>? = null
}

/** Process-wide checkout state; Kotlin reads the companion, Java-style callers go through INSTANCE. */
class InternalConfig {
    companion object {
        /**
         * The single shared instance. Its methods read and write the companion fields, so every
         * caller sees the same state.
         */
        @JvmField val INSTANCE = InternalConfig()
        var deviceId: String? = null
        var selectedOfferInfo: SelectedOfferInfo? = null
        var userSelectedOfferInfo: SelectedOfferInfo? = null
        /**
         * Every companion flag starts as false and every reference starts as null until some
         * caller sets it.
         */
        var isPaymentOptionSelected: Boolean = false
        var isOfferEnabled: Boolean = false
        var isRetryTxn: Boolean = false
        var isQuickPayEnabled: Boolean = false
        var isUserPersonalizedOffersAvailable: Boolean = false
        var noCostEmi: ArrayList<String>? = null
        var offerBankListEmi: ArrayList<String>? = null
        var userAccountInfoList: ArrayList<Any>? = null
    }

    /**
     * Each accessor below goes straight to the matching companion field.
     */
    fun getSelectedOfferInfo() = selectedOfferInfo
    fun getUserSelectedOfferInfo() = userSelectedOfferInfo
    fun setUserSelectedOfferInfo(info: SelectedOfferInfo?) { userSelectedOfferInfo = info }
    fun isOfferEnabled() = isOfferEnabled
    fun isRetryTxn() = isRetryTxn
    fun isQuickPayEnabled() = isQuickPayEnabled
    fun isUserPersonalizedOffersAvailable() = isUserPersonalizedOffersAvailable
    /**
     * Only writes the flag. This class has no method that reads isPaymentOptionSelected back.
     */
    fun setPaymentOptionSelected(selected: Boolean) { isPaymentOptionSelected = selected }
}
