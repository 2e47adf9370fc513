/*
 * Shows a bottom sheet with one wallet's name, icon and balance, plus either a top-up amount entry
 * or an MPIN container, and a proceed action. The caller assigns walletData; onViewCreated gets
 * the activity-scoped CheckoutViewModel and hands walletData to bindWalletData, which looks up
 * views, picks the layout and wires handlers. In top-up mode the amount field is shared with
 * TopUpAmountWatcher, which reformats each edit and calls updateProceedState to enable proceeding
 * once the minimum is reached. The quick-add options, the proceed handler and updateProceedState
 * all parse that field by removing the currency prefix and commas.
 */
package com.payu.ui.view.fragments.wallet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.base.models.ImageParam
import com.payu.base.models.MPinAction
import com.payu.nfc.iso7816emv.EmvLogger
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.models.WalletCardData
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.Utils.toDoubleOrZero
import com.payu.ui.model.utils.Utils.toStringFormatted
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.CheckoutViewModel
import org.json.JSONObject

/**
 * Bottom sheet showing a wallet's balance, an optional top-up amount entry and the proceed action.
 */
class WalletDetailsSheet : BottomSheetDialogFragment() {

    /**
     * Set in onViewCreated from the hosting activity. It stays null without an activity, and the
     * proceed calls made through it then do nothing.
     */
    internal var walletViewModel : CheckoutViewModel? = null
    /**
     * Must be assigned before onViewCreated runs, because bindWalletData is only invoked there
     * when this is non-null. updateProceedState reads this field rather than the argument passed
     * to bindWalletData.
     */
    internal var walletData: WalletCardData? = null
    internal var primaryButton: Button? = null
    internal var secondaryButton: Button? = null
    private var brandIcon: ImageView? = null
    private var walletNameView: TextView? = null
    private var balanceView: TextView? = null
    private var balanceWarningView: TextView? = null
    /**
     * Looked up only when showTopUpCard is true. Otherwise it stays null, and the watcher, the
     * quick-add handlers and the proceed handler then skip the amount.
     */
    internal var topUpAmountInput: EditText? = null
    internal var topUpOption1: TextView? = null
    internal var topUpOption2: TextView? = null
    internal var topUpOption3: TextView? = null
    internal var topUpOption4: TextView? = null
    private var topUpContainer: ConstraintLayout? = null

    private var topUpAmountContainer: LinearLayout? = null

    private var mPinContainer : LinearLayout? = null

    override fun getTheme(): Int {
        return R.style.PayU_BottomSheetDialogTheme
    }

    /**
     * Uses the PayU theme and expands the sheet fully each time it is shown, through
     * expandBottomSheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog =
            BottomSheetDialog(
                requireContext(),
                R.style.PayU_BottomSheetDialogTheme
            )
        bottomSheetDialog.setOnShowListener { expandBottomSheet(bottomSheetDialog, it) }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.payu_wallet_details_layout, container, false)
    }

    /**
     * The view model comes from the activity's ViewModelProvider, so it is the same instance the
     * activity holds. With no activity, only a log line is written and nothing is bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity?.let {
            ViewModelProvider(it).get(CheckoutViewModel::class.java)
        })?.also {
            walletViewModel = it
            walletData?.let(::bindWalletData)
        } ?: EmvLogger.log("Invalid Activity")
    }

    /**
     * Needs a created view and an attached fragment: every lookup goes through view?.findViewById,
     * and requireContext throws otherwise. It sets up the shared parts, branches on showTopUpCard,
     * and ends with updateProceedState so the button state matches the initial amount.
     */
    fun bindWalletData(data: WalletCardData) {
        brandIcon = view?.findViewById(R.id.ivBrandIcon)
        walletNameView = view?.findViewById(R.id.tvWalletName)
        balanceView = view?.findViewById(R.id.tvBalanceAmount)
        topUpContainer = view?.findViewById(R.id.clTopUpContainer)
        topUpAmountContainer = view?.findViewById(R.id.llTopupAmountContainer)
        mPinContainer = view?.findViewById(R.id.llEnterMPinContainer)
        balanceWarningView = view?.findViewById(R.id.tvBalanceWarning)
        primaryButton = view?.findViewById(R.id.btnAction)
        secondaryButton = view?.findViewById(R.id.btnSecondaryAction)
        ViewUtils.updateBackgroundColor(
            requireContext(),
            primaryButton,
            SdkUiInitializer.getApiLayer()?.getConfig()?.primaryColor,
            R.color.one_payu_colorPrimary
        )

        // The amount container is hidden in both branches.
        topUpAmountContainer?.visibility = View.GONE


        balanceWarningView?.visibility =
            if (data.showInsufficientTag) View.VISIBLE else View.GONE

        // In top-up mode the field is prefilled with the minimum, the watcher and the four
        // quick-add options are attached, and the MPIN container is hidden. Otherwise the MPIN
        // container is shown and the top-up views are hidden.
        if (data.showTopUpCard) {
            topUpAmountInput = view?.findViewById(R.id.etTopUpAmount)
            topUpOption1 = view?.findViewById(R.id.tvTopUp1)
            topUpOption2 = view?.findViewById(R.id.tvTopUp2)
            topUpOption3 = view?.findViewById(R.id.tvTopUp3)
            topUpOption4 = view?.findViewById(R.id.tvTopUp4)
            primaryButton?.text = data.actionText

            // The minimum is turned into text and parsed back for the formatter. If the formatter
            // returns null, the field falls back to that raw text with a ₹ prefix.
            val minAmount = data.minTopUpAmountNeeded.toStringFormatted()
            val formatted = Utils.getFormattedAmount(
                minAmount.toDoubleOrZero(),
                requireContext()
            ) ?: "₹$minAmount"
            topUpAmountInput?.setText(formatted)
            topUpAmountInput?.setSelection(formatted.length)
            // The watcher is attached after the prefill, so the initial setText is not reformatted
            // by it.
            topUpAmountInput?.addTextChangedListener(TopUpAmountWatcher(this@WalletDetailsSheet))

            // Each option gets the prefilled text to use as a fallback when formatting the new sum
            // returns null.
            topUpOption1?.setOnClickListener { addAmount250(formatted, it) }
            topUpOption2?.setOnClickListener { addAmount500(formatted, it) }
            topUpOption3?.setOnClickListener { addAmount1000(formatted, it) }
            topUpOption4?.setOnClickListener { addAmount2000(formatted, it) }

            mPinContainer?.visibility = View.GONE

            topUpContainer?.visibility = View.VISIBLE

        } else {
            mPinContainer?.visibility = View.VISIBLE
            topUpContainer?.visibility = View.GONE

        }

        walletNameView?.text = data.walletName
        // The balance goes through the same formatter, and a null result leaves the view empty.
        balanceView?.text = Utils.getFormattedAmount(data.currentBalance, requireContext())
        data.walletIcon?.let {
            brandIcon?.background = ContextCompat.getDrawable(requireContext(), it)
        }

        // The handler captures data rather than walletData, so reassigning the field later does
        // not change what is proceeded with.
        primaryButton?.setOnClickListener { onProceedClicked(data,it) }

        secondaryButton?.visibility = View.GONE


        val imageParam = ImageParam(
            data.paymentOption,
            false,
            Utils.getDefaultDrawable(data.paymentOption.paymentType)
        )
        // Requests the payment option's image from the API layer with a callback holding this
        // sheet. ImageParam carries a default drawable chosen by payment type. Nothing is
        // requested when the API layer is null.
        SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(imageParam, PaymentImageCallback(this@WalletDetailsSheet))

        updateProceedState()
    }


    /**
     * Adds 250 to the parsed field: "₹1,000" with its prefix and commas removed gives 1000.0, so
     * the field is set to the formatted 1250.0. That setText triggers TopUpAmountWatcher, which
     * formats the text again and refreshes the proceed button.
     */
    private fun addAmount250(formatted: String, view: View) {
        val amount = Utils.removeRupeeSymbolFromPrefix(topUpAmountInput?.text.toString())
            .replace(",", "")
            .toDoubleOrZero()
        val newAmount = amount + 250
        val finalAmount = Utils.getFormattedAmount(
            newAmount,
            requireContext()
        )
        topUpAmountInput?.setText(finalAmount?: formatted)
    }


    /**
     * Same steps as addAmount250, with 1000 added.
     */
    private fun addAmount1000(formatted: String, view: View) {
        val amount = Utils.removeRupeeSymbolFromPrefix(topUpAmountInput?.text.toString())
            .replace(",", "")
            .toDoubleOrZero()
        val newAmount = amount + 1000
        val finalAmount = Utils.getFormattedAmount(
            newAmount,
            requireContext()
        )
        topUpAmountInput?.setText(finalAmount ?: formatted)
    }

    /**
     * Same steps as addAmount250, with 2000 added.
     */
    private fun addAmount2000(formatted: String, view: View) {
        val amount = Utils.removeRupeeSymbolFromPrefix(topUpAmountInput?.text.toString())
            .replace(",", "")
            .toDoubleOrZero()
        val newAmount = amount + 2000
        val finalAmount = Utils.getFormattedAmount(
            newAmount,
            requireContext()
        )
        topUpAmountInput?.setText(finalAmount?:formatted)
    }

    /**
     * Same steps as addAmount250, with 500 added.
     */
    private fun addAmount500(formatted: String, view: View) {
        val amount = Utils.removeRupeeSymbolFromPrefix(topUpAmountInput?.text.toString())
            .replace(",", "")
            .toDoubleOrZero()
        val newAmount = amount + 500
        val finalAmount = Utils.getFormattedAmount(
            newAmount,
            requireContext()
        )
        topUpAmountInput?.setText(finalAmount?:formatted)
    }

    /**
     * Logs an analytics event carrying the wallet's bank name and the mobile number. It then
     * stores the entered amount on the payment option and either proceeds or starts MPIN setup.
     */
    private fun onProceedClicked(data: WalletCardData, view: View) {

        val context = requireContext()
        val jsonObject = JSONObject()
        jsonObject.put("wallet_name", data.paymentOption.bankName)
        jsonObject.put("mobile", walletViewModel?.getMobileNumber())
        AnalyticsUtils.logKibanaInfoEvent(
            context,
            "olw_load_balance_proceed_clicked",
            jsonObject
        )
        topUpAmountInput?.text?.let {
            val value = it.toString()
            val number = Utils.removeRupeeSymbolFromPrefix(value)
                .replace(",", "")
                .toDoubleOrZero()

            // loadAmount receives the Double's toString, so "₹1,250" becomes "1250.0". With no
            // top-up field, loadAmount is left unchanged.
            data.paymentOption.loadAmount = number.toString()
        }

        // If an MPIN is already set, the option goes straight to proceedWithPaymentOption.
        // Otherwise the view model launches the flow with MPinAction.SETMPIN for this option.
        if (data.paymentOption.isMPinSet) {
            walletViewModel?.proceedWithPaymentOption(data.paymentOption, true)
        } else {
            walletViewModel?.launchMPinFlow(
                requireContext(),
                MPinAction.SETMPIN,
                data.paymentOption
            )
        }
    }

    /**
     * Acts only in top-up mode. The button is enabled when the parsed amount is at least
     * minTopUpAmountNeeded: with a minimum of 100.0, "₹99.50" disables it and "₹100" enables it.
     */
    fun updateProceedState() {
        if(walletData?.showTopUpCard == true) {
            val amount = Utils.removeRupeeSymbolFromPrefix(topUpAmountInput?.text.toString())
                .replace(",", "")
                .toDoubleOrZero()
            if (amount >= (walletData?.minTopUpAmountNeeded ?: NO_FLAG.toDouble())) {
                ViewUtils.enableView(primaryButton)
            } else {
                ViewUtils.disableView(primaryButton)
            }
        }
    }

    companion object {
        const val NO_FLAG = 0

        /**
         * Finds the Material sheet container by its library id and sets it to STATE_EXPANDED. It
         * also sets SOFT_INPUT_ADJUST_RESIZE so the dialog window resizes when the keyboard opens.
         */
        private fun expandBottomSheet(
            bottomSheetDialog: BottomSheetDialog,
            dialogInterface: DialogInterface
        ) {
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                BottomSheetBehavior.from(it).setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            bottomSheetDialog.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
        }
    }
}
