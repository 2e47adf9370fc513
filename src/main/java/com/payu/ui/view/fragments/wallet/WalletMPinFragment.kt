/*
 * Shows a bottom sheet where the user enters a wallet mPIN, or confirms a top-up amount, for one
 * payment option. The caller sets enterMPinData before the view is created. onViewCreated then
 * gets the activity-scoped CheckoutViewModel, binds the views from that data and observes the
 * loading and error LiveData. Small listener classes carry an action code and forward to companion
 * functions, which read and write the fragment's public view fields. Proceed sends the entered
 * mPIN to verifyMPin, reset hands an mPIN setup sheet to the view model, and back navigates back
 * and dismisses.
 */
package com.payu.ui.view.fragments.wallet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.base.models.ImageParam
import com.payu.base.models.MPinAction
import com.payu.nfc.iso7816emv.EmvLogger
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.EnterMPinData
import com.payu.ui.model.models.SetMPinData
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.TopUpAmountCallback
import com.payu.ui.viewmodel.VerifyMPinCallback
import org.json.JSONObject

/**
 * The fragment is also the focus listener of its own mPIN field, attached in bindViews, so focus
 * changes recolour the field's stroke.
 */
class WalletMPinFragment :
    BottomSheetDialogFragment(), View.OnFocusChangeListener {

    var secondaryButton: Button? = null
    var reActionDescView: TextView? = null
    var reActionView: TextView? = null
    var primaryButton: Button? = null
    var errorView: TextView? = null
    var mPinEditText: EditText? = null
    /**
     * Must be set before onViewCreated; while it is null, bindViews is skipped and every view
     * field stays null, so the companion functions' safe calls change nothing on screen.
     */
    var enterMPinData: EnterMPinData? = null
    var brandIconView: ImageView? = null
    var walletNameView: TextView? = null
    var balanceAmountView: TextView? = null
    var topUpAmountView: TextView? = null
    var balanceWarningView: TextView? = null
    var topUpAmountContainer: LinearLayout? = null
    /**
     * Obtained with ViewModelProvider(activity), so loading, error and bottom-sheet state belong
     * to the host activity and are shared with its other screens.
     */
    var viewModel: CheckoutViewModel? = null
    var progressScreen: LinearLayout? = null
    var handleView: View? = null
    var cardLayout: ConstraintLayout? = null
    var mainContainer: ConstraintLayout? = null
    var topUpContainer: ConstraintLayout? = null
    var buttonLayout: LinearLayout? = null
    var loaderView: AppCompatImageView? = null


    // Routes a click to the handler selected by actionType.
    private class ActionClickListener(
        private val fragment: WalletMPinFragment,
        private val data: EnterMPinData,
        private val actionType: Int
    ) : View.OnClickListener {
        /**
         * Any other code falls through the when and the click does nothing.
         */
        companion object {
            const val ACTION_PROCEED = 0
            const val ACTION_RESET = 1
            const val ACTION_BACK = 2
        }

        override fun onClick(view: View) {
            when (actionType) {
                ACTION_PROCEED -> onProceedClick(fragment, data, view)
                ACTION_RESET -> onResetMPinClick(fragment, data, view)
                ACTION_BACK -> onBalanceConfirmationBackClick(fragment, data, view)
            }
        }
    }

    /**
     * One observer type serves both view-model streams; the action code decides how the emitted
     * value is cast, so ACTION_LOADING must only observe Boolean values, and a null there fails
     * the cast.
     */
    private class LiveDataObserver(
        private val fragment: WalletMPinFragment,
        private val actionType: Int
    ) : Observer<Any?> {
        companion object {
            const val ACTION_LOADING = 0
            const val ACTION_ERROR = 1
        }

        override fun onChanged(value: Any?) {
            when (actionType) {
                ACTION_LOADING -> {
                    updateLoadingState(fragment, value as Boolean)
                }

                ACTION_ERROR -> {
                    // The cast to String? admits null, which showError treats the same as a blank
                    // message and hides the error.
                    showError(fragment, value as String?)
                }
            }
        }
    }

    /**
     * Only one code is defined; with it, the sheet is expanded and the soft-input mode is set each
     * time the dialog is shown.
     */
    private class BottomSheetShowListener(
        private val dialog: BottomSheetDialog,
        private val actionType: Int
    ) : DialogInterface.OnShowListener {
        companion object {
            const val ACTION_SETUP_SHEET = 1
        }

        override fun onShow(dialogInterface: DialogInterface?) {
            when (actionType) {
                ACTION_SETUP_SHEET -> setupBottomSheet(dialog, dialogInterface)
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.PayU_BottomSheetDialogTheme
    }

    /**
     * Builds the dialog with the same theme that getTheme returns, and defers sheet setup until
     * the dialog is shown.
     */
    override fun onCreateDialog(
        savedInstanceState: Bundle?
    ): Dialog {
        val bottomSheetDialog =
            BottomSheetDialog(
                requireContext(),
                R.style.PayU_BottomSheetDialogTheme
            )
        bottomSheetDialog.setOnShowListener(BottomSheetShowListener(bottomSheetDialog, BottomSheetShowListener.ACTION_SETUP_SHEET))
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.payu_wallet_details_layout,
            group,
            false
        )
    }

    /**
     * Only the mPIN field is handled. Focused, its stroke takes the configured primary colour,
     * with one_payu_colorPrimary also passed; unfocused, the two-argument ViewUtils call restyles
     * it.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view?.id == R.id.etNumberField) {
            if (hasFocus) {
                ViewUtils.updateStrokeColor(
                    requireActivity(),
                    mPinEditText,
                    SdkUiInitializer.apiLayer?.config?.primaryColor,
                    R.color.one_payu_colorPrimary
                )
            } else {
                ViewUtils.updateStrokeColor(
                    requireContext(),
                    mPinEditText
                )
            }
        }
    }

    /**
     * Sets the same resize soft-input mode as setupBottomSheet, so the dialog window resizes for
     * the keyboard and does not cover the field.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity
        viewModel = if (activity != null) ViewModelProvider(activity)[CheckoutViewModel::class.java] else null

        // Without an activity there is no view model; the error is reported and neither views nor
        // observers are set up.
        if (viewModel == null) {
            EmvLogger.reportError("Invalid Activity")
            return
        }

        // Views are bound only when the caller supplied data, but the observers are attached in
        // either case.
        enterMPinData?.let {
            bindViews(it)
        }
        observeViewModel()
    }

    private fun bindViews(
        enterMPinData: EnterMPinData
    ) {
        mPinEditText = view?.findViewById(R.id.etNumberField)
        errorView = view?.findViewById(R.id.etError)
        primaryButton = view?.findViewById(R.id.btnAction)
        secondaryButton = view?.findViewById(R.id.btnSecondaryAction)
        view?.findViewById<LinearLayout>(R.id.llReActionContainer)
        reActionDescView = view?.findViewById(R.id.tvReActionDesc)
        reActionView = view?.findViewById(R.id.tvReAction)
        brandIconView = view?.findViewById(R.id.ivBrandIcon)
        walletNameView = view?.findViewById(R.id.tvWalletName)
        balanceAmountView = view?.findViewById(R.id.tvBalanceAmount)
        balanceWarningView = view?.findViewById(R.id.tvBalanceWarning)
        topUpAmountView = view?.findViewById(R.id.tvTopupAmount)
        progressScreen = view?.findViewById(R.id.llProgressScreen)
        loaderView = view?.findViewById(R.id.payu_loader)
        handleView = view?.findViewById(R.id.viewHandle)
        cardLayout = view?.findViewById(R.id.rl_card)
        mainContainer = view?.findViewById(R.id.clMainContainer)
        topUpContainer = view?.findViewById(R.id.clTopUpContainer)
        buttonLayout = view?.findViewById(R.id.llBtnLayout)
        // The top-up container starts hidden, and updateLoadingState only ever hides it again, so
        // nothing in this class shows it.
        topUpContainer?.visibility = View.GONE
        topUpAmountContainer = view?.findViewById(R.id.llTopupAmountContainer)

        mPinEditText?.onFocusChangeListener = this

        // The button row's bottom padding is recomputed from the system-bar insets each time
        // insets are dispatched to it.
        buttonLayout?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets -> applyBottomInsets(v, insets) }
        }

        ViewUtils
            .updateBackgroundColor(
                requireContext(),
                primaryButton,
                SdkUiInitializer.apiLayer?.config?.primaryColor,
                R.color.one_payu_colorPrimary
            )

        // These three flags set the first visibility of the optional views; updateLoadingState
        // applies the same flags again when loading ends.
        if (enterMPinData.showInsufficientTag) {
            balanceWarningView?.visibility = View.VISIBLE
        } else {
            balanceWarningView?.visibility = View.GONE
        }

        if (enterMPinData.showTopUpAmountConfirmation) {
            topUpAmountContainer?.visibility = View.VISIBLE
        } else {
            topUpAmountContainer?.visibility = View.GONE
        }

        if (enterMPinData.showSecondaryButton) {
            secondaryButton?.visibility = View.VISIBLE
        } else {
            secondaryButton?.visibility = View.GONE
        }

        enterMPinData.bankIcon?.let {
            brandIconView?.setBackground(
                ContextCompat.getDrawable(requireContext(),it)
            )
        }

        walletNameView?.text = enterMPinData.bankName
        balanceAmountView?.text = Utils.getFormattedAmount(
            enterMPinData.currentBalance, requireContext()
        )
        topUpAmountView?.text = Utils.getFormattedAmount(
            enterMPinData.topUpAmountNeeded, requireContext()
        )
        mPinEditText?.hint = enterMPinData.mPinHint
        // Replacing the filters caps input at mPinLength characters, so with a length of 6 a
        // seventh typed character is dropped.
        mPinEditText?.setFilters(
            arrayOf<InputFilter>(
                InputFilter.LengthFilter(enterMPinData.mPinLength)
            )
        )
        reActionDescView?.text = enterMPinData.reActionDescText
        reActionView?.text = enterMPinData.reActionText
        primaryButton?.text = enterMPinData.actionText
        primaryButton?.setOnClickListener(
            ActionClickListener(this, enterMPinData, ActionClickListener.ACTION_PROCEED)
        )
        // Proceed starts disabled, and showError disables it again whenever a non-blank error
        // arrives.
        ViewUtils.disableView(primaryButton)
        reActionView?.setOnClickListener(
            ActionClickListener(this, enterMPinData, ActionClickListener.ACTION_RESET)
        )
        secondaryButton?.setOnClickListener(
            ActionClickListener(this, enterMPinData, ActionClickListener.ACTION_BACK)
        )
        mPinEditText?.addTextChangedListener(MPinTextWatcher(this))

        // The icon request passes the option together with the default drawable for its payment
        // type; the image arrives through ImageLoadCallback.
        val imageParam = ImageParam(
            enterMPinData.paymentOption,
            false,
            Utils.getDefaultDrawable(enterMPinData.paymentOption.paymentType)
        )
        SdkUiInitializer.apiLayer?.getImageForPaymentOption(
            imageParam,
            ImageLoadCallback(this)
        )
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop with the view and are not
     * stacked up when the view is recreated.
     */
    private fun observeViewModel() {
        viewModel?.loadingState?.observe(
            viewLifecycleOwner,
            LiveDataObserver(this, LiveDataObserver.ACTION_LOADING)
        )
        viewModel?.errorState?.observe(
            viewLifecycleOwner,
            LiveDataObserver(this, LiveDataObserver.ACTION_ERROR)
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Logs which step was confirmed, hides the keyboard and sends the typed mPIN for
         * verification; what happens next is left to VerifyMPinCallback. In the plain mPIN case
         * the logged amount is the needed top-up plus the current balance, for example 300 + 500 =
         * 800.
         */
        fun onProceedClick(
            fragment: WalletMPinFragment,
            data: EnterMPinData,
            view: View
        ) {
            val context = fragment.requireContext()
            val eventName = if (data.showTopUpAmountConfirmation) {
                "olw_load_balance_confirmation_proceed_clicked"
            } else {
                "olw_enter_mpin_proceed_clicked"
            }
            val eventData = JSONObject().apply {
                put("wallet_name", data.paymentOption.bankName)
                put("mobile", fragment.viewModel?.mobileNumber())
                if (data.showTopUpAmountConfirmation) {
                    put("top_up_amount", data.topUpAmountNeeded)
                } else {
                    put("amount", data.topUpAmountNeeded + data.currentBalance)
                }
            }
            AnalyticsUtils.logKibanaInfoEvent(context, eventName, eventData)


            ViewUtils.hideSoftKeyboard(fragment.requireView())

            // Each early return from here on comes before loading is set, so the sheet stays on
            // its form and nothing is sent.
            val viewModel = fragment.viewModel ?: return
            val activity = fragment.requireActivity()
            val paymentOption = data.paymentOption
            // An empty or missing field gives an empty mPIN string, which is still sent.
            val mPin = fragment.mPinEditText?.text?.toString() ?: ""

            val category = viewModel.selectedOption?.category ?: return
            val apiLayer =
                SdkUiInitializer.apiLayer ?: return
            // Loading goes true once a request will be sent, before it is built. LiveDataObserver
            // then swaps the whole sheet for the progress screen.
            viewModel.loadingState.value = true
            val bankCode = Utils.getBankCodeFromMap(
                viewModel.selectedOption?.otherParams as? HashMap<String, Any?> ?: HashMap<String, Any?>()
            )
            val mobile  = viewModel.mobileNumber() ?: ""
            apiLayer.verifyMPin(
                mPin,
                category,
                bankCode,
                mobile,
                VerifyMPinCallback(
                    viewModel,
                    mPin,
                    activity,
                    paymentOption
                )
            )
        }

        /**
         * Logs the reset tap along with the screen it came from, prepares a top-up for the option,
         * logs that the reset UI is shown, and hands an mPIN setup sheet in forgot-mPIN mode to
         * the activity through bottomSheetLiveData. This sheet itself is not dismissed here.
         */
        fun onResetMPinClick(
            fragment: WalletMPinFragment,
            data: EnterMPinData,
            view: View
        ) {
            val context = fragment.requireContext()
            val eventData = JSONObject().apply {
                put("wallet_name", data.paymentOption.bankName)
                put("mobile", fragment.viewModel?.mobileNumber())
                if (data.showTopUpAmountConfirmation) {
                    put("top_up_amount", data.topUpAmountNeeded)
                } else {
                    put("amount", data.topUpAmountNeeded + data.currentBalance)
                }
                put(
                    "screen",
                    if (data.showTopUpAmountConfirmation) "top_up_confirmation_screen"
                    else "enter_mpin_screen"
                )
            }
            AnalyticsUtils.logKibanaInfoEvent(context, "olw_reset_mpin_clicked", eventData)

            fragment.viewModel?.let { viewModel ->
                val paymentOption = data.paymentOption
                // Unparsable or missing values count as 0.0, so amount "800" and balance "500" log
                // 1300.0 in the second event, while a missing amount logs only the balance.
                val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull() ?: 0.0
                val balance = paymentOption.balance?.toDoubleOrNull() ?: 0.0

                viewModel.prepareTopUp(viewModel.application, paymentOption)

                val analyticsData = JSONObject().apply {
                    put("wallet_name", paymentOption.bankName)
                    put("mobile", viewModel.mobileNumber())
                    put("top_up_amount", paymentOption.topUpAmount)
                    put("amount", amount + balance)
                }
                AnalyticsUtils.logKibanaInfoEvent(viewModel.application, "olw_reset_mpin_ui_shown", analyticsData)

                // The OTP and new-mPIN lengths are fixed at 6 here rather than taken from
                // enterMPinData.mPinLength, and the parsed balance feeds both the sheet and its
                // TopUpAmountCallback.
                val setMPinData = SetMPinData(
                    viewModel.application.getString(R.string.reset_mpin_for, paymentOption.bankName),
                    balance,
                    mobileNumber = viewModel.mobileNumber() ?: "",
                    otpLength = 6,
                    mPinLength = 6,
                    reActionDescText = viewModel.application.getString(R.string.didn_t_receive),
                    reActionText = viewModel.application.getString(R.string.payu_resend_otp),
                    actionText = viewModel.application.getString(R.string.payu_submit),
                    mPinHint = viewModel.application.getString(R.string.enter_mpin),
                    mPinAction = MPinAction.FORGOTMPIN,
                    paymentOption = paymentOption,
                    topUpAmountCallback = TopUpAmountCallback(
                        balance,
                        viewModel,
                        paymentOption
                    )
                )

                val setupSheet = MPinSetupBottomSheetFragment().apply {
                    this.setMPinData = setMPinData
                }

                viewModel.bottomSheetLiveData.value = setupSheet
            }
        }

        /**
         * Logs the back tap with the top-up amount, asks the view model to navigate back for this
         * option, then dismisses the sheet.
         */
        fun onBalanceConfirmationBackClick(
            fragment: WalletMPinFragment,
            data: EnterMPinData,
            view: View
        ) {
            val context = fragment.requireContext()
            val eventData = JSONObject().apply {
                put("wallet_name", data.paymentOption.bankName)
                put("mobile", fragment.viewModel?.mobileNumber())
                put("top_up_amount", data.topUpAmountNeeded)
            }
            AnalyticsUtils.logKibanaInfoEvent(context, "olw_load_balance_confirmation_back_clicked", eventData)

            fragment.viewModel?.navigateBack(data.paymentOption)
            fragment.dismiss()
        }

        /**
         * Swaps the whole sheet between the progress screen and the form. Loading hides the
         * handle, card, main container, top-up container and button row, and shows the loader.
         */
        fun updateLoadingState(
            fragment: WalletMPinFragment,
            isLoading: Boolean
        ) {
            if (isLoading) {
                fragment.progressScreen?.visibility = View.VISIBLE
                ViewUtils.setPayUDialogSettings(
                    fragment.loaderView,
                    fragment.requireActivity()
                )
                fragment.handleView?.visibility = View.GONE
                fragment.cardLayout?.visibility = View.GONE
                fragment.mainContainer?.visibility = View.GONE
                fragment.topUpContainer?.visibility = View.GONE
                fragment.buttonLayout?.visibility = View.GONE
            } else {
                fragment.progressScreen?.visibility = View.GONE
                fragment.handleView?.visibility = View.VISIBLE
                fragment.cardLayout?.visibility = View.VISIBLE
                fragment.mainContainer?.visibility = View.VISIBLE
                fragment.buttonLayout?.visibility = View.VISIBLE
                // Without data the optional views are shown
                if (fragment.enterMPinData?.showInsufficientTag != false) {
                    fragment.balanceWarningView?.visibility = View.VISIBLE
                } else {
                    fragment.balanceWarningView?.visibility = View.GONE
                }
                if (fragment.enterMPinData?.showTopUpAmountConfirmation != false) {
                    fragment.topUpAmountContainer?.visibility = View.VISIBLE
                } else {
                    fragment.topUpAmountContainer?.visibility = View.GONE

                }
                if (fragment.enterMPinData?.showSecondaryButton != false) {
                    fragment.secondaryButton?.visibility = View.VISIBLE
                } else {
                    fragment.secondaryButton?.visibility = View.GONE

                }
            }
        }

        /**
         * A non-blank message shows the error and disables proceed. A null, empty or blank message
         * hides the error view and leaves the button as it is.
         */
        fun showError(
            fragment: WalletMPinFragment,
            error: String?
        ) {
            error?.let {
                if (it.isNotBlank()) {
                    fragment.errorView?.visibility = View.VISIBLE
                    fragment.errorView?.text = it
                    ViewUtils.disableView(fragment.primaryButton)
                    return
                }
            }
            fragment.errorView?.visibility = View.GONE
        }

        /**
         * Expands the sheet fully instead of leaving it at its peek height and sets the resize
         * soft-input mode; dialogInterface is not used.
         */
        fun setupBottomSheet(
            dialog: BottomSheetDialog,
            dialogInterface: DialogInterface?
        ) {
            val bottomSheet =
                dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).state =
                    BottomSheetBehavior.STATE_EXPANDED
            }
            val window = dialog.window
            if (window != null) {
                window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                )
            }
        }

        // Keeps the button row clear of the system bars.
        fun applyBottomInsets(
            view: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The 16 is added in raw pixels, not dp: a 48 px system bar gives a bottom padding of
            // 64 px. The value replaces the old bottom padding, so repeated dispatches do not add
            // up.
            val paddingPx = systemInsets.bottom + 16

            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                paddingPx
            )
            return insets
        }
    }
}
