/*
 * Keeps the validity flags of the mandate beneficiary form and turns them into LiveData for field
 * errors, outline colours and the pay button. The IFSC, account-type and verification-mode methods
 * end in validateForm, which recomputes payButtonEnabled from every flag. The account-number and
 * focus methods only update their own field. The IFSC lookup answers through a callback, so that
 * path and validateForm write through the set helper, which works from any thread; the other
 * methods set values directly and expect the main thread.
 */
package com.payu.ui.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.ImageDetails
import com.payu.base.models.ImageParam
import com.payu.base.models.PayUBeneficiaryVerificationMode
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.utils.Utils

/**
 * The beneficiary form of a mandate (SI) net-banking payment: account number, IFSC (looked up through the api
 * layer), holder name, account type and verification mode. Pay is enabled once all are valid.
 */
class NetBankingDetailsViewModel(application: Application, params: Map<String, Any?>) : AndroidViewModel(application) {
    /**
     * Renames the JVM getter to getApp, because getApplication is already declared by
     * AndroidViewModel.
     */
    @get:JvmName("getApp")
    val application: Application = application
    /**
     * A missing or mistyped "paymentModel" entry leaves a blank PaymentOption and null
     * paymentParams.
     */
    private val paymentModel = params["paymentModel"] as? PaymentModel
    val paymentOption: PaymentOption = paymentModel?.paymentOption ?: PaymentOption()
    val paymentParams: PaymentFlowState? = paymentModel?.paymentFlowState
    val verificationModes: List<PayUBeneficiaryVerificationMode> = PayUBeneficiaryVerificationMode.values().toList()

    /**
     * Set from outside this class, which only reads it in validateForm.
     */
    var accountHolderValid = false
    var ifscValid = false
        private set
    var verificationMode: PayUBeneficiaryVerificationMode? = null
        private set
    private var accountNumberValid = false
    private var accountTypeValid = false

    val bankImageDetails = MutableLiveData<ImageDetails?>()
    val ifscBankDetails = MutableLiveData<String?>()
    val consentVisible = MutableLiveData<Boolean>()
    val verificationModeDisabled = MutableLiveData<Event<Boolean>>()
    val accountNumberError = MutableLiveData<Boolean>()
    val accountNumberLabel = MutableLiveData<String?>()
    val payButtonEnabled = MutableLiveData<Boolean>()
    val verificationModeText = MutableLiveData<String?>()
    val verificationModeVisible = MutableLiveData<Boolean>()
    val siSummaryVisible = MutableLiveData<String?>()
    val fetchIfscVisible = MutableLiveData<Boolean>()
    val retryIfscVisible = MutableLiveData<Event<Boolean>>()
    val ifscErrorMessage = MutableLiveData<String?>()
    val bottomSheetVisible = MutableLiveData<Boolean>()
    val verificationSheetLayout = MutableLiveData<Int>()
    val accountTypeSheetLayout = MutableLiveData<Int>()
    val sheetRequested = MutableLiveData<Boolean>()
    val accountNumberStrokeColor = MutableLiveData<Any?>()
    val accountHolderStrokeColor = MutableLiveData<Any?>()
    val ifscStrokeColor = MutableLiveData<Any?>()
    val accountTypeStrokeColor = MutableLiveData<Any?>()
    val verificationModeStrokeColor = MutableLiveData<Any?>()

    init {
        val siParams = SdkUiInitializer.apiLayer?.payUPaymentParams?.payUSIParams
        // When SI parameters are present, the consent and the verification-mode field show, and
        // validateForm then requires a mode.
        consentVisible.value = siParams != null
        verificationModeVisible.value = siParams != null
        // A missing billing amount or cycle shows as empty text in the summary.
        siParams?.let { siSummaryVisible.value = application.getString(R.string.payu_si_summary, it.billingAmount ?: "", it.billingCycle?.name ?: "") }
        // The bank logo may arrive on any thread, hence set.
        SdkUiInitializer.apiLayer?.getImageForPaymentOption(ImageParam(paymentOption, false, 0), object : OnFetchImageListener {
            override fun onImageGenerated(imageDetails: ImageDetails) = bankImageDetails.set(imageDetails)
        })
    }

    /** The configured primary colour (a String), else the default primary colour resource. */
    private fun focusColor(): Any = SdkUiInitializer.apiLayer?.config?.primaryColor?.takeIf { it.isNotEmpty() } ?: R.color.one_payu_colorPrimary

    /**
     * On the main thread the value changes at once; elsewhere it is posted and lands later on the
     * main thread.
     */
    private fun <T> MutableLiveData<T>.set(v: T) = if (Looper.myLooper() == Looper.getMainLooper()) value = v else postValue(v)

    /** An account number is 9 to 18 digits; the error shows once the field is left with a wrong one. */
    fun updateAccountNumber(number: String?, hasFocus: Boolean) {
        // For example, "123456789" is valid, while "12345678" (8 digits) and "12345 6789" (a
        // space) are not; a null number is invalid.
        accountNumberValid = number != null && number.length in 9..18 && number.all { it.isDigit() }
        // No error shows while the field is focused or when it is empty.
        accountNumberError.value = !hasFocus && !number.isNullOrEmpty() && !accountNumberValid
        // The outline takes the focus colour while editing, neutral when valid and red otherwise,
        // so an empty field that is left turns red without an error text.
        accountNumberStrokeColor.value = when {
            hasFocus -> focusColor()
            accountNumberValid -> R.color.payu_color_338f9dbd
            else -> R.color.payu_color_de350b
        }
    }

    fun setAccountNumberFocus(hasFocus: Boolean) {
        accountNumberLabel.value = application.getString(R.string.payu_account_number)
        if (hasFocus) accountNumberStrokeColor.value = focusColor()
    }

    /** A well-formed IFSC is looked up; the bank and branch show when known, else the error and the retry icon. */
    fun updateIfscCode(code: String?, reset: Boolean) {
        // Cleared first so pay stays off while a new code is checked or looked up.
        ifscValid = false
        if (reset) ifscBankDetails.value = null
        // Each attempt hides the retry icon, and wrapping it in Event lets the view act on a later
        // true only once.
        retryIfscVisible.value = Event(false)
        val ifsc = code?.trim().orEmpty()
        // The pattern needs 11 characters: four uppercase letters, a zero, then six uppercase
        // letters or digits. Lowercase input fails because nothing folds case.
        if (!ifsc.matches(IFSC)) {
            // Shorter or longer input shows no error, but an 11-character miss such as
            // "ABCD1234567" (fifth character not zero) does.
            ifscErrorMessage.value = if (ifsc.length == IFSC_LENGTH) application.getString(R.string.payu_invalid_ifsc_code) else null
            validateForm()
            return
        }
        ifscErrorMessage.value = null
        fetchIfscVisible.value = true
        // The lookup answers in a callback, possibly off the main thread, so every write inside it
        // goes through set.
        SdkUiInitializer.apiLayer?.fetchIfscDetails(ifsc) { details ->
            fetchIfscVisible.set(false)
            if (details != null) {
                // Only a found bank makes the IFSC valid; a null answer leaves it false and offers
                // a retry.
                ifscValid = true
                ifscBankDetails.set(details)
                ifscStrokeColor.set(R.color.payu_color_338f9dbd)
            } else {
                retryIfscVisible.set(Event(true))
                ifscErrorMessage.set(application.getString(R.string.payu_ifsc_details_not_found))
            }
            validateForm()
        }
    }

    fun selectAccountType(name: String?) {
        // Valid when Utils.getAccountType recognises the name, and the outline goes neutral either
        // way.
        accountTypeValid = Utils.getAccountType(name) != null
        accountTypeStrokeColor.value = R.color.payu_color_338f9dbd
        validateForm()
    }

    fun selectVerificationMode(mode: PayUBeneficiaryVerificationMode, fromSheet: Boolean) {
        verificationMode = mode
        verificationModeText.value = mode.modeName
        verificationModeStrokeColor.value = R.color.payu_color_338f9dbd
        // A choice made from the sheet also raises sheetRequested for the view.
        if (fromSheet) sheetRequested.value = true
        validateForm()
    }

    fun setAccountTypeSheetOpen(open: Boolean) {
        if (open) accountTypeStrokeColor.value = focusColor()
    }

    fun setVerificationSheetOpen(open: Boolean) {
        if (open) verificationModeStrokeColor.value = focusColor()
    }

    fun validateForm() {
        // When the mode field is hidden, any mode passes, even none.
        val modeOk = verificationModeVisible.value != true || verificationMode != null
        // Written with set because the IFSC callback may call this off the main thread.
        payButtonEnabled.set(accountNumberValid && ifscValid && accountHolderValid && accountTypeValid && modeOk)
    }

    companion object {
        /**
         * The length at which a code that fails the pattern is reported as invalid.
         */
        private const val IFSC_LENGTH = 11
        private val IFSC = Regex("[A-Z]{4}0[A-Z0-9]{6}")
    }
}
