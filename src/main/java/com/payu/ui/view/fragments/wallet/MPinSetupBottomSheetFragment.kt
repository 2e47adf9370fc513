/*
 * Presents a bottom sheet where the user types an OTP and an MPIN (and the MPIN again, except for
 * the TOKENEXPIRED action) and submits them for a wallet payment option. The caller assigns
 * setMPinData before the view is created. onViewCreated then binds the views through hydrateView
 * and subscribes to the activity-scoped CheckoutViewModel. Every edit in any of the three fields
 * runs validateInputs, which enables or disables the action button and shows inline errors.
 * Submitting either fills the selected OlwPaymentOption and calls makePaymentWithNewToken, or
 * sends the values to the API layer's setMPin; loading, resend-timer and error state come back
 * through the observers.
 */
package com.payu.ui.view.fragments.wallet

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.base.models.ImageParam
import com.payu.base.models.MPinAction
import com.payu.base.models.OlwPaymentOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.SetMPinData
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.SetMPinResponseListener

import org.json.JSONObject

/**
 * Acts as the focus listener for all three input fields, so one onFocusChange can recolour
 * whichever field's stroke changed.
 */
internal class MPinSetupBottomSheetFragment : BottomSheetDialogFragment(), View.OnFocusChangeListener {

    /**
     * Must be assigned before onViewCreated. If it is null, hydrateView is skipped, so no view is
     * bound and no button, watcher or click handler is set up. validateInputs and onSubmitClicked
     * read this property again rather than the copy passed to hydrateView.
     */
    var setMPinData: SetMPinData? = null
    /**
     * Obtained in onViewCreated from the hosting activity's ViewModelProvider, so this sheet
     * shares the instance with other fragments of that activity.
     */
    private var viewModel: CheckoutViewModel? = null

    // Views
    private var actionButton: Button? = null
    /**
     * Internal rather than private, so code elsewhere in the module can reach the header image
     * view.
     */
    internal var headerIcon: ImageView? = null
    private var closeIcon: ImageView? = null
    private var headerText: TextView? = null
    private var subHeaderText: TextView? = null
    private var enterOtpText: TextView? = null
    private var reActionText: TextView? = null
    private var otpField: EditText? = null
    private var subtitle2Text: TextView? = null
    private var reEnterMpinHeader: TextView? = null
    private var enterMpinField: EditText? = null
    private var reEnterMpinField: EditText? = null
    private var otpErrorText: TextView? = null
    private var setMpinErrorText: TextView? = null
    private var reEnterMpinErrorText: TextView? = null
    private var progressLayout: LinearLayout? = null
    private var handleView: View? = null
    private var scrollView: ScrollView? = null
    private var actionContainer: LinearLayout? = null
    private var loaderView: AppCompatImageView? = null
    private var enterMpinHeader: TextView? = null

    /**
     * onCreateDialog reads this style through the theme property when it builds the
     * BottomSheetDialog.
     */
    override fun getTheme(): Int = R.style.PayU_BottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Once the dialog is shown, the sheet is forced to fully expanded so the form is not cut off
     * at the peek height. Adjust-resize makes the keyboard shrink the window instead of covering
     * the fields.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener { dialogInterface ->
                val bottomSheet = (dialogInterface as BottomSheetDialog)
                    .findViewById<View>(
                        com.google.android.material.R.id.design_bottom_sheet
                    )
                // If the design_bottom_sheet container is not found, the sheet keeps its default
                // state.
                if (bottomSheet != null) {
                    BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                }
                // Resize the window when the keyboard opens
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.payu_mpin_setup_bottomsheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when the fragment has no activity, because the view model has to be scoped to the
        // activity.
        val fragmentActivity = activity ?: throw Exception("Invalid Activity")
        viewModel = ViewModelProvider(fragmentActivity).get(CheckoutViewModel::class.java)
        // All view lookups happen inside hydrateView, so every view field stays null when
        // setMPinData is missing. The observers below are still registered, and their safe calls
        // then do nothing.
        setMPinData?.let { hydrateView(it) }
        // Observers are tied to viewLifecycleOwner, so they are dropped when this view is
        // destroyed and registered again for a new view.
        observeViewModel()
    }

    // ─── View hydration ───────────────────────────────────────────────────────

    private fun hydrateView(data: SetMPinData) {

        // These lookups must come before the listener, filter and text setup below. That setup
        // uses safe calls and would silently do nothing on unbound fields.
        headerIcon = view?.findViewById(R.id.ivHeaderIcon)
        closeIcon = view?.findViewById(R.id.ivCloseIcon)
        headerText = view?.findViewById(R.id.tvHeader)
        subHeaderText = view?.findViewById(R.id.tvSubHeader)
        enterOtpText = view?.findViewById(R.id.tvEnterOtp)
        subtitle2Text = view?.findViewById(R.id.tvSubtitle2)
        otpField = view?.findViewById(R.id.etOtpField)
        otpErrorText = view?.findViewById(R.id.etError)
        setMpinErrorText = view?.findViewById(R.id.etSetMpinError)
        reEnterMpinErrorText = view?.findViewById(R.id.etReEnterMpinError)
        reActionText = view?.findViewById(R.id.tvReAction)
        enterMpinField = view?.findViewById(R.id.etEnterMpin)
        reEnterMpinHeader = view?.findViewById(R.id.tvReEnterMpinHeader)
        reEnterMpinField = view?.findViewById(R.id.etReEnterMpin)
        actionButton = view?.findViewById(R.id.btnAction)
        progressLayout = view?.findViewById(R.id.llProgressScreen)
        handleView = view?.findViewById(R.id.viewHandle)
        scrollView = view?.findViewById(R.id.scrollView)
        actionContainer = view?.findViewById(R.id.llActionContainer)
        loaderView = view?.findViewById(R.id.payu_loader)
        enterMpinHeader = view?.findViewById(R.id.tvEnterMpinHeader)

        otpField?.onFocusChangeListener = this
        enterMpinField?.onFocusChangeListener = this
        reEnterMpinField?.onFocusChangeListener = this

        // Tints the action button with the merchant's configured primaryColor, falling back to
        // R.color.one_payu_colorPrimary.
        ViewUtils.updateBackgroundColor(
            requireContext(),
            actionButton,
            SdkUiInitializer.apiLayer?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )

        ViewUtils.updateBackgroundColor(
            requireActivity(),
            null,
            SdkUiInitializer.apiLayer?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )
        // The button starts disabled. In this class only validateInputs enables it again, once
        // every required field is complete.
        ViewUtils.disableView(actionButton)

        // No re-entered MPIN for TOKENEXPIRED
        if (data.setMPinAction == MPinAction.TOKENEXPIRED) {
            // TOKENEXPIRED needs a single MPIN entry, so the re-entry row is hidden.
            // validateInputs skips the re-entry checks for the same action.
            reEnterMpinHeader?.visibility = View.GONE
            reEnterMpinField?.visibility = View.GONE
        }

        // Requests the option's image, using the payment type's default drawable as the fallback,
        // and passes the result to a HeaderIconListener built with this fragment.
        SdkUiInitializer.apiLayer?.getImageForPaymentOption(
            ImageParam(
                data.paymentOption,
                false,
                Utils.getDefaultDrawable(data.paymentOption.paymentType)
            ),
            HeaderIconListener(this)
        )

        headerText?.text = data.bankName
        enterOtpText?.text = getString(R.string.payu_enter_otp)
        subtitle2Text?.text = Utils.getFormattedAmount(setMPinData?.currentBalance, requireContext())

        // Length filters cap each field at its configured length. Validation then checks for exact
        // equality with the same numbers. Example: with mPinLength 4, the fourth digit completes
        // the MPIN and a fifth is blocked by the filter.
        otpField?.filters = arrayOf(InputFilter.LengthFilter(data.otpLength))
        enterMpinField?.filters = arrayOf(InputFilter.LengthFilter(data.mPinLength))
        reEnterMpinField?.filters = arrayOf(InputFilter.LengthFilter(data.mPinLength))

        reActionText?.text = data.reActionText
        actionButton?.text = data.actionText

        enterMpinHeader?.text = data.setMPinText
        // Watchers are attached after the fields are configured. Each edit in any field re-runs
        // the whole validateInputs, not only the check for that field.
        otpField?.addTextChangedListener(OtpWatcher())
        enterMpinField?.addTextChangedListener(MPinWatcher())
        reEnterMpinField?.addTextChangedListener(ReMPinWatcher())
        // Sub-header is only shown for TOKENEXPIRED
        if (setMPinData?.setMPinAction == MPinAction.TOKENEXPIRED) {
            // For TOKENEXPIRED with a null subHeader, the sub-header keeps whatever visibility the
            // layout gives it.
            data.subHeader?.let {
                subHeaderText?.visibility = View.VISIBLE
                subHeaderText?.text = it
            }
        } else {
            subHeaderText?.visibility = View.GONE
        }
        // The handlers capture the data instance passed to hydrateView.
        actionButton?.setOnClickListener { onSubmitClicked(data, it) }
        reActionText?.setOnClickListener { onResendClicked(data, it) }
        closeIcon?.setOnClickListener { onCloseClicked(it) }
        // The OTP field takes focus first. Because isCancelable is false, back presses and outside
        // taps do not dismiss the sheet, leaving the close icon as the exit.
        otpField?.requestFocus()
        isCancelable = false
    }

    // ─── TextWatchers ─────────────────────────────────────────────────────────

    inner class OtpWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * afterTextChanged runs once the Editable holds the edit, so validateInputs reads the
         * final text of all fields.
         */
        override fun afterTextChanged(editable: Editable?) {
            validateInputs()
        }
    }

    inner class MPinWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            validateInputs()
        }
    }

    inner class ReMPinWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            validateInputs()
        }
    }

    // ─── Validation ───────────────────────────────────────────────────────────

    private fun validateInputs() {
        val otp = otpField?.text?.toString() ?: "null"
        val mpin = enterMpinField?.text?.toString() ?: "null"
        val reMpin = reEnterMpinField?.text?.toString() ?: "null"

        // Validity is exact length equality. If setMPinData is null, comparing with a null Int
        // gives false, so the button stays disabled.
        val isOtpValid = otp.length == setMPinData?.otpLength
        val isMpinValid = mpin.length == setMPinData?.mPinLength
        val isReMpinValid =
            if (setMPinData?.setMPinAction != MPinAction.TOKENEXPIRED) {
                reMpin.length == setMPinData?.mPinLength
            } else true

        // For TOKENEXPIRED, the match test reduces to isMpinValid. Otherwise both entries must be
        // identical strings: 1234 against 1243 keeps the button disabled even though both have the
        // right length.
        val mpinMatches =
            if (setMPinData?.setMPinAction == MPinAction.TOKENEXPIRED) {
                // Single entry — no re-enter field to match against
                isMpinValid
            } else {
                mpin == reMpin
            }

        if (isOtpValid && isMpinValid && isReMpinValid && mpinMatches)
            ViewUtils.enableView(actionButton)
        else
            ViewUtils.disableView(actionButton)

        // Both OTP and MPIN error texts are cleared before being re-evaluated. An error pushed by
        // the view model is therefore hidden again on the next edit in any field.
        otpErrorText?.visibility = View.GONE
        val otpText = otpField?.text?.toString() ?: "null"
        val otpLength = otpText.length
        // The OTP error is held back while the OTP field has focus, so it appears on a later edit
        // made in another field. Example: otpLength 6 with 4 digits typed, then an edit in the
        // MPIN field, shows please_enter_a_valid_otp.
        if (otpText.isNotBlank() && otpField?.hasFocus() != true) {
            if (otpText.isNotBlank() && otpLength >= (setMPinData?.otpLength ?: 0)
            ) {
                otpErrorText?.visibility = View.GONE
            } else {
                otpErrorText?.visibility = View.VISIBLE
                otpErrorText?.text =
                    if (otpLength < (setMPinData?.otpLength ?: 0)) getString(R.string.please_enter_a_valid_otp)
                    else getString(R.string.payu_otp_invalid)
            }
        }
        val mpinText = enterMpinField?.text?.toString() ?: "null"
        val remPinText = reEnterMpinField?.text?.toString() ?: "null"

        // These recompute the MPIN completeness values from above for the error-message logic,
        // independently of the button state.
        val isMpinComplete = mpinText.length == setMPinData?.mPinLength
        val isReMpinComplete = remPinText.length == setMPinData?.mPinLength
        val mpinTextsMatch = mpinText == remPinText

        setMpinErrorText?.visibility = View.GONE
        reEnterMpinErrorText?.visibility = View.GONE

        // Single-entry path: an empty MPIN shows nothing. A partial one shows
        // mpin_should_be_of_length with the configured length, or 4 when setMPinData is null; for
        // example, 2 of 4 digits. Unlike the OTP check, this runs even while the MPIN field has
        // focus.
        if (setMPinData?.setMPinAction == MPinAction.TOKENEXPIRED) {
            // Single entry — validate MPIN only
            if (mpinText.isEmpty()) return

            if (!isMpinComplete) {
                if (mpinText.length < (setMPinData?.mPinLength ?: 4)) {
                    setMpinErrorText?.text =
                        getString(R.string.mpin_should_be_of_length, setMPinData?.mPinLength ?: 4)
                    setMpinErrorText?.visibility = View.VISIBLE
                } else {
                    setMpinErrorText?.text = getString(R.string.please_enter_a_valid_mpin)
                }
                setMpinErrorText?.visibility = View.VISIBLE
                return
            }
            setMpinErrorText?.visibility = View.GONE
            return
        }

        // Two-entry path: nothing is reported when both entries are complete and equal, or while
        // either is still empty. This keeps the mismatch message from appearing before the user
        // starts the second entry.
        if (isMpinComplete && isReMpinComplete && mpinTextsMatch) return

        if (mpinText.isEmpty()) return
        if (remPinText.isEmpty()) return

        if (mpinText.isNotEmpty() && remPinText.isNotEmpty()) {
            if (mpinTextsMatch && mpinText.length >= (setMPinData?.mPinLength ?: 4)) return

            // A short first entry wins over a mismatch. With length 4, "12" against "1" reports
            // the length error, while "1234" against "12" reaches the not-same message under the
            // re-entry field.
            if (mpinText.length < (setMPinData?.mPinLength ?: 4)) {
                setMpinErrorText?.text =
                    getString(R.string.mpin_should_be_of_length, setMPinData?.mPinLength ?: 4)
                setMpinErrorText?.visibility = View.VISIBLE
                return
            }

            reEnterMpinErrorText?.text =
                getString(R.string.mpin_and_re_enter_mpin_is_not_same)
            reEnterMpinErrorText?.visibility = View.VISIBLE
        }
    }

    // ─── Observers ────────────────────────────────────────────────────────────

    private inner class ShowResendTimerListener : Observer<Int?> {
        /**
         * Each observer is a thin named adapter that forwards its LiveData value to the matching
         * handler below.
         */
        override fun onChanged(time: Int?) = showResendTimer(time)
    }

    private inner class EnableResendListener : Observer<Boolean> {
        override fun onChanged(isTimerRunning: Boolean) = onResendEnabledChanged(isTimerRunning)
    }

    private inner class IsLoadingListener : Observer<Boolean> {
        override fun onChanged(isLoading: Boolean) = onLoadingChanged(isLoading)
    }

    private inner class ShowOtpErrorListener : Observer<String?> {
        override fun onChanged(error: String?) = showOtpError(error)
    }

    private inner class ShowMpinErrorListener : Observer<String?> {
        override fun onChanged(error: String?) = showSetMpinError(error)
    }

    private fun observeViewModel() {
        // Five streams drive this sheet: the resend countdown, whether the timer runs, loading,
        // the server OTP error and the server MPIN error.
        viewModel?.resendOtpTimer?.observe(viewLifecycleOwner, ShowResendTimerListener())
        viewModel?.isResendTimerRunning?.observe(viewLifecycleOwner, EnableResendListener())
        viewModel?.isLoading?.observe(viewLifecycleOwner, IsLoadingListener())
        viewModel?.otpError?.observe(viewLifecycleOwner, ShowOtpErrorListener())
        viewModel?.mPinError?.observe(viewLifecycleOwner, ShowMpinErrorListener())
    }

    // ─── Click handlers ───────────────────────────────────────────────────────

    private fun onCloseClicked(view: View) {
        // Because isCancelable is false in hydrateView, this close icon is how the user leaves the
        // sheet.
        dismiss()
    }

    private fun onResendClicked(data: SetMPinData, view: View) {
        // Logs the wallet name, customer mobile and flow name to analytics, then asks the view
        // model to resend. The new timer state arrives through resendOtpTimer and
        // isResendTimerRunning.
        val eventData = JSONObject()
        eventData.put("wallet_name", data.paymentOption.bankName)
        eventData.put("mobile", viewModel?.getCustomerMobileNumber())
        eventData.put("flow", data.setMPinAction.name)
        AnalyticsUtils.logKibanaInfoEvent(
            requireContext(),
            "olw_resend_mpin_otp_clicked",
            eventData
        )
        viewModel?.onResendClicked(requireContext(), data.paymentOption)
    }

    /**
     * While loading, the progress layout replaces the handle, form and action area, and the loader
     * is set up through ViewUtils. When loading ends, all three return.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            progressLayout?.visibility = View.VISIBLE
            ViewUtils.setPayUDialogSettings(loaderView, requireActivity())
            handleView?.visibility = View.GONE
            scrollView?.visibility = View.GONE
            actionContainer?.visibility = View.GONE
        } else {
            progressLayout?.visibility = View.GONE
            handleView?.visibility = View.VISIBLE
            scrollView?.visibility = View.VISIBLE
            actionContainer?.visibility = View.VISIBLE
        }
    }

    private fun showResendTimer(time: Int?) {
        // The countdown overwrites reActionText, which initially shows data.reActionText.
        reActionText?.text = getString(R.string.resend_otp_in_sec, time)
    }

    private fun onResendEnabledChanged(isTimerRunning: Boolean) {
        // When the timer stops, the resend link is enabled and reset to payu_resend_otp. While the
        // timer runs, the link stays disabled and shows the countdown text.
        if (!isTimerRunning) {
            ViewUtils.enableView(reActionText)
            reActionText?.text = requireContext().getString(R.string.payu_resend_otp)
        } else {
            ViewUtils.disableView(reActionText)
        }
    }

    /**
     * A null or blank error hides the label; any other text is shown verbatim.
     */
    private fun showOtpError(error: String?) {
        error?.let {
            if (!error.isBlank()) {
                otpErrorText?.visibility = View.VISIBLE
                otpErrorText?.text = error
                return
            }
        }
        otpErrorText?.visibility = View.GONE
    }

    /**
     * Same rule as showOtpError, applied to the set-MPIN error label.
     */
    private fun showSetMpinError(error: String?) {
        error?.let {
            if (!it.isBlank()) {
                setMpinErrorText?.visibility = View.VISIBLE
                setMpinErrorText?.text = error
                return
            }
        }
        setMpinErrorText?.visibility = View.GONE
    }

    private fun onSubmitClicked(data: SetMPinData, view: View) {
        ViewUtils.hideSoftKeyboard(requireView())
        // TOKENEXPIRED skips setMPin. It writes the MPIN, token and OTP into the view model's
        // selected option and pays with the new token. If the selected option is not an
        // OlwPaymentOption, the elvis return exits without calling makePaymentWithNewToken.
        if (setMPinData?.setMPinAction == MPinAction.TOKENEXPIRED) {
            viewModel?.apply {
                val mPin = enterMpinField?.text?.toString()
                val otp = otpField?.text?.toString()
                val token = setMPinData?.paymentOption?.token
                isPaymentInProgress.value = true
                val option = selectedPaymentOption as? OlwPaymentOption
                option?.mPin = mPin
                if (token != null) {
                    option?.token = token
                }
                if (otp != null) {
                    option?.otp = otp
                }
                makePaymentWithNewToken(option ?: return)
            }
            return
        }

        viewModel?.apply {
            val otpText = otpField?.text?.toString() ?: ""
            val mPinText = enterMpinField?.text?.toString() ?: ""
            val mobile = data.mobileNumber
            // Maps the action to the string sent to setMPin; TOKENEXPIRED and null map to an empty
            // string.
            val mPinAction = when (setMPinData?.setMPinAction) {
                MPinAction.SET -> "SET"
                MPinAction.FORGOT -> "FORGOT"
                MPinAction.TOKENEXPIRED -> ""
                null -> ""
            }

            val paymentOption = data.paymentOption
            val postSuccessNavigation = data.postSuccessNavigation
            // The success callback receives this fragment, and the failure callback receives the
            // SetMPinData.
            val successCallback = OnOtpSubmitCallback(this@MPinSetupBottomSheetFragment)
            val failureCallback = OnOtpSubmitFailure(data)
            // Setting isLoading to true makes onLoadingChanged swap the form for the progress
            // layout until the view model clears it.
            isLoading.value = true
            val paymentCategory = paymentOption.category
            // setMPin is called only when the payment option has a category.
            paymentCategory?.let {
                // The bank code is taken from the selected option's otherParams when that is a
                // HashMap; otherwise an empty map is passed to Utils.getBankCodeFromMap.
                SdkUiInitializer.apiLayer?.setMPin(
                    otpText,
                    mPinText,
                    mobile,
                    paymentCategory,
                    Utils.getBankCodeFromMap(selectedPaymentOption?.otherParams as? HashMap<*, *>
                        ?: hashMapOf<Any, Any>()),
                    mPinAction,
                    SetMPinResponseListener(
                        this,
                        successCallback,
                        paymentOption,
                        postSuccessNavigation,
                        failureCallback,
                        mPinAction
                    )
                )
            }
        }
    }

    // ─── Focus ────────────────────────────────────────────────────────────────

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // A focused field gets a primary-colour stroke, and a field losing focus gets the default
        // stroke. Focus changes only recolour and do not re-run validateInputs, so the deferred
        // OTP error waits for the next edit.
        when (view?.id) {
            R.id.etOtpField -> {
                if (hasFocus) ViewUtils.updateStrokeColor(
                    requireActivity(),
                    otpField,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
                else ViewUtils.updateStrokeColor(requireContext(), otpField)
            }
            R.id.etEnterMpin -> {
                if (hasFocus) ViewUtils.updateStrokeColor(
                    requireActivity(),
                    enterMpinField,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
                else ViewUtils.updateStrokeColor(requireContext(), enterMpinField)
            }
            R.id.etReEnterMpin -> {
                if (hasFocus) ViewUtils.updateStrokeColor(
                    requireActivity(),
                    reEnterMpinField,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
                else ViewUtils.updateStrokeColor(requireContext(), reEnterMpinField)
            }
        }
    }
}
