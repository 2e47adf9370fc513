/*
 * Collects the bank account details for a net banking payment (account number, IFSC, holder name,
 * account type and verification mode) and shows the amount, offer and mandate summary around them.
 * onCreate reads the payment model from the arguments. onCreateView binds the views, creates a
 * fragment-scoped NetBankingDetailsViewModel and the activity-scoped CheckoutViewModel, pushes
 * charge details into the latter, prefills and locks fields from any beneficiary details, and then
 * calls observeViewModel. After that, the text, focus and click callbacks only write to the view
 * model, and its LiveData drive every visual change: stroke colors, errors, pay button state and
 * which bottom sheet opens. Sheet radio choices flow back into the view model through
 * getInflatedView. Pay stores a beneficiary detail on the SI params and advances the payment
 * state; screen protection is set in onAttach and cleared on pay and in onDetach.
 */
package com.payu.ui.view.fragments

import android.annotation.SuppressLint
import android.content.Context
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
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.ImageDetails
import com.payu.base.models.InternalConfig
import com.payu.base.models.NBOptions
import com.payu.base.models.PayUBeneficiaryDetail
import com.payu.base.models.PayUBeneficiaryVerificationMode
import com.payu.base.models.PaymentModel
import com.payu.commonui.utils.CommonUIViewUtils
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.managers.NetworkManager
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.ImageViewUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.NetBankingDetailsViewModel
import com.payu.ui.viewmodel.ViewModelFactory

/**
 * Implements the focus, click, text and bottom-sheet listener interfaces itself, so one instance
 * serves every field. The handlers tell fields apart by view id, or by which field currently has
 * focus.
 */
internal class NetBankingDetailsFragment :
    Fragment(),
    View.OnFocusChangeListener,
    View.OnClickListener,
    RoundedCornerBottomSheet.OnBottomSheetListener,
    TextWatcher {

    /**
     * Read once in onCreate and passed into the view model factory. Stays null if the argument is
     * missing, in which case no prefill happens and the account number field simply gets focus.
     */
    private var mPaymentModel: PaymentModel? = null
    private var mAccountNumber: EditText? = null
    private var mAccountHolder: EditText? = null
    private var mAccountType: EditText? = null
    private var mBankImage: ImageView? = null
    private var mViewModel: NetBankingDetailsViewModel? = null
    private var checkoutViewModel: CheckoutViewModel? = null
    private var verificationMode: EditText? = null
    private var rlAccountNumber: View? = null
    /**
     * Holds only the most recently shown sheet. Both show methods overwrite it, and the
     * sheetRequested observer dismisses whatever it holds.
     */
    private var bottom: RoundedCornerBottomSheet? = null
    private var btnPay: Button? = null
    private var tvConsentText: TextView? = null
    private var tvAccountNumberError: TextView? = null
    private var rlAccountHolderName: View? = null
    private var rlAccountType: View? = null
    private var rlVerificationMode: View? = null
    private var tvOfferTitle: TextView? = null
    private var tvOfferDetails: TextView? = null
    private var tvRemoveOfferButton: TextView? = null
    private var changeOfferOption: RelativeLayout? = null
    private var tvOfferDisc: TextView? = null
    private var llVerificationMode: Group? = null
    private var siSummaryTitle: TextView? = null
    private var rlIfsc: View? = null
    private var siSummaryTitleLayout: ConstraintLayout? = null
    /**
     * Set either from the prefilled beneficiary or from the text of the radio button picked in the
     * account type sheet. It is the value the pay click converts into an account type.
     */
    private var mSelectedAccountTypeName: String? = null
    /**
     * Remembered so that reopening the account type sheet re-checks the last choice. Prefill never
     * sets it, so a prefilled type opens with nothing checked.
     */
    private var mSelectedAccountTypeRadioButtonId: Int? = null
    /**
     * True only when the IFSC came from beneficiary details. The IFSC stroke observer then ignores
     * every color change, so the locked field keeps its look.
     */
    private var prefilled = false
    private var mEtIFSC: EditText? = null
    private var tvIfscError: TextView? = null
    private var ivRetryIfscDetails: ImageView? = null
    private var pbfetchIfsc: ProgressBar? = null
    private var tvAccountNumberLabel: TextView? = null

    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Uses the same "paymentModel" key under which the model is later handed to the
            // ViewModelFactory map.
            mPaymentModel = it.getParcelable("paymentModel")
        }
    }

    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.add_net_banking_details_layout, container, false)

        mAccountNumber = view?.findViewById(R.id.et_account_number)
        mAccountHolder = view?.findViewById(R.id.et_account_holder_name)
        mEtIFSC = view?.findViewById(R.id.etIfsc)
        // Setting filters replaces any that the layout declared. AllCaps upper-cases characters as
        // they are entered, and LengthFilter drops input past 11 characters. InputFilters also
        // apply to setText, so the prefilled IFSC passes through both.
        mEtIFSC?.filters = arrayOf(
            InputFilter.AllCaps(),
            InputFilter.LengthFilter(11)
        )
        tvIfscError = view?.findViewById(R.id.tvIfscError)
        ivRetryIfscDetails = view?.findViewById(R.id.ivRetryIfscDetails)
        pbfetchIfsc = view?.findViewById(R.id.pbfetchIfsc)
        mAccountType = view?.findViewById(R.id.et_account_type)
        mBankImage = view?.findViewById(R.id.iv_bank_image)
        rlAccountNumber = view?.findViewById(R.id.rlAccountNumber)
        btnPay = view?.findViewById(R.id.btnPay)
        tvConsentText = view?.findViewById(R.id.tv_consent_text)
        tvAccountNumberError = view?.findViewById(R.id.tvAccountNumberMinLengthError)
        rlAccountHolderName = view?.findViewById(R.id.rlAccountHolderName)
        rlIfsc = view?.findViewById(R.id.rlIfsc)
        rlAccountType = view?.findViewById(R.id.rlAccountType)
        tvAccountNumberLabel = view?.findViewById(R.id.tvAccountNumberLabel)
        rlVerificationMode = view?.findViewById(R.id.rlVerificationMode)
        llVerificationMode = view?.findViewById(R.id.llVerificationMode)
        verificationMode = view?.findViewById(R.id.et_verification_mode)
        siSummaryTitle = view?.findViewById(R.id.tv_si_summary_title)
        siSummaryTitleLayout = view?.findViewById(R.id.tv_si_summary_title_layout)

        tvOfferTitle = view?.findViewById(R.id.tvOfferTitle)
        tvOfferDetails = view?.findViewById(R.id.tvOfferDetails)
        tvRemoveOfferButton = view?.findViewById(R.id.tvRemoveOfferButton)
        changeOfferOption = view?.findViewById(R.id.changeOfferOption)
        tvOfferDisc = view?.findViewById(R.id.tvOfferDisc)
        tvRemoveOfferButton?.setOnClickListener(this)

        // The account options block of this shared layout is never used on this screen.
        view?.findViewById<ConstraintLayout>(R.id.tpvAccountOptions)?.visibility = View.GONE

        val recommendedOptionsLayout = view?.findViewById<ConstraintLayout>(R.id.recommendedOption)
        recommendedOptionsLayout?.findViewById<RecyclerView>(R.id.rvrecommendedoptions)

        view?.findViewById<TextView>(R.id.tvTpvInfo)

        // Pay starts disabled and is only enabled when payButtonEnabled emits true after
        // validateForm.
        ViewUtils.disableView(btnPay)

        // Listeners are attached before prefill. The setText calls below therefore reach
        // afterTextChanged, but since no field has focus at that point, they only trigger
        // validateForm.
        mAccountNumber?.onFocusChangeListener = this
        mAccountHolder?.onFocusChangeListener = this
        mEtIFSC?.onFocusChangeListener = this
        mAccountType?.setOnClickListener(this)
        verificationMode?.setOnClickListener(this)
        mAccountNumber?.addTextChangedListener(this)
        mAccountHolder?.addTextChangedListener(this)
        mEtIFSC?.addTextChangedListener(this)
        mAccountType?.addTextChangedListener(this)
        btnPay?.setOnClickListener(this)
        ivRetryIfscDetails?.setOnClickListener(this)

        // Uses the configured primary color when one is set and otherwise falls back to the
        // default color resource.
        ViewUtils.updateBackgroundColor(
            requireContext(),
            btnPay,
            SdkUiInitializer.getApiLayer()?.config?.primaryColor,
            R.color.one_payu_colorPrimary
        )

        ViewUtils.updateButtonTextColor(btnPay, SdkUiInitializer.getApiLayer()?.config?.baseTextColor)

        // View models are only created while the activity is alive. Otherwise mViewModel stays
        // null, every mViewModel?. call in this class becomes a no-op, and observeViewModel
        // registers none of its view model observers.
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            // Scoped to this fragment, so its state lives as long as the fragment and is rebuilt
            // for each new fragment instance.
            mViewModel = ViewModelProvider(
                this,
                ViewModelFactory(
                    requireActivity().application,
                    hashMapOf<String, Any?>("paymentModel" to mPaymentModel)
                )
            )[NetBankingDetailsViewModel::class.java]

            // Scoped to the activity, so amount and offer updates made here are seen by any other
            // screen that shares the same CheckoutViewModel.
            checkoutViewModel = activity?.let {
                ViewModelProvider(it).get(CheckoutViewModel::class.java)
            } ?: throw Exception("Invalid Activity")

            val paymentOption = mPaymentModel?.paymentOption
            // Prefers the offer's total discounted amount. Otherwise it parses the amount
            // parameter and subtracts the instant discount (0.0 when there is no offer). Example:
            // amount "1000" with an instant discount of 50 and no total gives 950.0; with no offer
            // it gives 1000.0. It is null when no amount parameter is available.
            val paymentAmount =
                InternalConfig.selectedOfferInfo?.totalDiscountedAmount ?: SdkUiInitializer.getApiLayer()?.payUPaymentParams?.amount?.toDouble()?.minus(
                    InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0
                )

            // Fee combinations win only when the merchant did not pass an additional charge. In
            // that case the convenience fee and its tax come from CFManager as a pair.
            val additionalChargePassedByMerchant = Utils.isAdditionalChargePassedByMerchant()
            // Exactly one of these branches runs. When neither applies, for example when
            // additionalCharge is 0.0, the amount details are not updated from this screen.
            if (paymentOption != null && paymentOption.feeCombinations != null && !additionalChargePassedByMerchant) {
                val chargeData = CFManager.getCFandTaxAmountFromFeeComb(paymentOption.feeCombinations)
                checkoutViewModel?.updateAmountDetails(
                    paymentAmount,
                    cfAmount = chargeData?.first,
                    cfTaxAmount = chargeData?.second,
                    isEnach = Utils.isEnachPayment(mPaymentModel?.paymentOption?.paymentType),
                    setSelectedOption = InternalConfig.selectedOfferInfo != null
                )
            } else if (paymentOption != null && paymentOption.additionalCharge != null && paymentOption.additionalCharge != 0.0
                && paymentOption.gstValue != null && paymentOption.gstValue != 0.0
            ) {
                // Taken when the option itself carries both a non-zero additional charge and a
                // non-zero GST value; the GST percentage is passed along with them.
                checkoutViewModel?.updateAmountDetails(
                    paymentAmount,
                    paymentOption.additionalCharge,
                    paymentOption.gstValue,
                    paymentOption.gstPercentageValue,
                    isEnach = Utils.isEnachPayment(mPaymentModel?.paymentOption?.paymentType),
                    setSelectedOption = InternalConfig.selectedOfferInfo != null
                )
            }

            (mPaymentModel?.paymentOption as? NBOptions)?.let { nbOptions ->
                val beneficiary = nbOptions.beneficiaryDetails
                // Prefill only starts when an account number is present. Each remaining field is
                // then filled and locked independently, so a beneficiary with only an account
                // number and name leaves IFSC, type and mode editable.
                if (beneficiary != null && !beneficiary.beneficiaryAccountNumber.isNullOrEmpty()) {
                    mAccountNumber?.setText(beneficiary.beneficiaryAccountNumber)
                    disableEditText(mAccountNumber)
                    // Focus is passed as false because the field was just filled programmatically
                    // and cannot take focus once disabled.
                    mViewModel?.updateAccountNumber(beneficiary.beneficiaryAccountNumber, false)

                    if (!beneficiary.beneficiaryIfsc.isNullOrEmpty()) {
                        // Set before updateIfscCode so that any IFSC stroke color this produces is
                        // ignored by the IFSC stroke observer.
                        prefilled = true
                        mEtIFSC?.setText(beneficiary.beneficiaryIfsc)
                        disableEditText(mEtIFSC)
                        mViewModel?.updateIfscCode(beneficiary.beneficiaryIfsc, true)
                    }

                    if (!beneficiary.beneficiaryName.isNullOrEmpty()) {
                        mAccountHolder?.setText(beneficiary.beneficiaryName)
                        disableEditText(mAccountHolder)
                        // A name made only of spaces, such as "  ", counts as invalid, the same
                        // rule afterTextChanged applies to typed names.
                        mViewModel?.accountHolderValid =
                            beneficiary.beneficiaryName?.let { it.isNotEmpty() && it.trim().isNotEmpty() } == true
                    }

                    // The prefilled type is shown, stored for the pay click and sent to the view
                    // model. Removing the compound drawables takes away the dropdown indicator of
                    // the locked field.
                    beneficiary.beneficiaryAccountType?.let { type ->

                        mAccountType?.setText(type.typeName)
                        disableEditText(mAccountType)
                        mSelectedAccountTypeName = type.typeName
                        mViewModel?.selectAccountType(type.typeName)
                        mAccountType?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }

                    // Only the view model is told about the mode here; the field's text arrives
                    // through the verificationModeText observer.
                    beneficiary.verificationMode?.let { mode ->
                        mViewModel?.selectVerificationMode(mode, false)
                        disableEditText(verificationMode)
                        verificationMode?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }

                    // Runs once after all prefilled values are in the view model, so the pay
                    // button reflects the locked fields.
                    mViewModel?.validateForm()
                } else {
                    // No usable beneficiary account number, so the user starts typing there.
                    mAccountNumber?.requestFocus()
                    mViewModel?.setAccountNumberFocus(true)
                    // Ending the branch with Unit keeps the let result non-null, so the elvis
                    // fallback below does not also run.
                    Unit
                }
            } ?: run {
                // Without net banking options, start with the account number field
                mAccountNumber?.requestFocus()
                mViewModel?.setAccountNumberFocus(true)
            }
        }

        // Values posted to LiveData during prefill are not lost: each observer receives the latest
        // value once the view lifecycle is active.
        observeViewModel()

        return view
    }

    /**
     * A null or empty summary leaves the layout in whatever state it was. Nothing here ever hides
     * it again once it is shown.
     */
    private fun updateSiSummary(text: String?) {
        text?.let {
            if (it.isEmpty()) {
                return
            }
            siSummaryTitleLayout?.visibility = View.VISIBLE
            siSummaryTitle?.text = text
        }
    }

    private fun setVerificationModeVisibility(visible: Boolean) {
        if (visible) {
            llVerificationMode?.visibility = View.VISIBLE
        } else {
            llVerificationMode?.visibility = View.GONE
        }
    }

    /**
     * All view model observers are tied to viewLifecycleOwner, so they stop when the view is
     * destroyed and are registered again with each new view.
     */
    private fun observeViewModel() {

        mViewModel?.bankImageDetails?.observe(
            viewLifecycleOwner,
            { imageDetails: ImageDetails? -> ImageViewUtils.setImage(mBankImage, imageDetails) }
        )

        // Bank details and IFSC errors share tvIfscError. Whichever arrives last sets the text and
        // the color, with primary color for details and the error color in the observer further
        // down.
        mViewModel?.ifscBankDetails?.observe(
            viewLifecycleOwner
        ) { details ->
            tvIfscError?.text = details
            ViewUtils.updateTextColor(
                requireContext(),
                tvIfscError,
                SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                R.color.payu_color_0065ff
            )
            tvIfscError?.visibility = View.VISIBLE
        }

        mViewModel?.consentVisible?.observe(
            viewLifecycleOwner
        ) { visible ->
            if (visible) {
                tvConsentText?.visibility = View.VISIBLE
            } else {
                tvConsentText?.visibility = View.GONE
            }
        }

        // getContentIfNotHandled yields the content only on the first delivery, so the lock is
        // applied once even if the observer is registered again.
        mViewModel?.verificationModeDisabled?.observe(
            viewLifecycleOwner
        ) { event ->
            if (event.getContentIfNotHandled() == true) {
                disableEditText(verificationMode)
            }
        }

        mViewModel?.accountNumberError?.observe(
            viewLifecycleOwner
        ) { visible ->
            if (visible) {
                tvAccountNumberError?.visibility = View.VISIBLE
            } else {
                tvAccountNumberError?.visibility = View.GONE
            }
        }

        mViewModel?.accountNumberLabel?.observe(
            viewLifecycleOwner
        ) { label ->
            tvAccountNumberLabel?.let {
                it.text = label
            }
        }

        // The only place, besides the initial disable, that changes the pay button state.
        mViewModel?.payButtonEnabled?.observe(
            viewLifecycleOwner
        ) { enabled ->
            if (enabled) {
                ViewUtils.enableView(btnPay)
            } else {
                ViewUtils.disableView(btnPay)
            }
        }

        mViewModel?.verificationModeText?.observe(
            viewLifecycleOwner
        ) { mode ->
            verificationMode?.setText(mode)
        }

        mViewModel?.verificationModeVisible?.observe(
            viewLifecycleOwner
        ) { visible ->
            setVerificationModeVisibility(visible)
        }

        mViewModel?.siSummaryVisible?.observe(
            viewLifecycleOwner
        ) { summary ->
            updateSiSummary(summary)
        }

        // The progress bar is tinted only when a non-empty primary color is configured; otherwise
        // it keeps its default tint.
        mViewModel?.fetchIfscVisible?.observe(
            viewLifecycleOwner
        ) { visible ->
            if (visible) {
                pbfetchIfsc?.visibility = View.VISIBLE
                if (!SdkUiInitializer.getApiLayer()?.config?.primaryColor.isNullOrEmpty()) {
                    ViewUtils.changeProgressBarColor(
                        pbfetchIfsc,
                        SdkUiInitializer.getApiLayer()?.config?.primaryColor
                    )
                }
            } else {
                pbfetchIfsc?.visibility = View.GONE
            }
        }

        // One-shot event like verificationModeDisabled; an already handled event leaves the retry
        // icon as it is.
        mViewModel?.retryIfscVisible?.observe(
            viewLifecycleOwner
        ) { result ->
            result.getContentIfNotHandled()?.let { visible ->
                ivRetryIfscDetails?.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }

        // A null message hides the error line. Any text is shown in the error color, whereas bank
        // details use the primary color.
        mViewModel?.ifscErrorMessage?.observe(
            viewLifecycleOwner
        ) { message ->

            message?.let {
                tvIfscError?.text = it

                tvIfscError?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.payu_color_de350b
                    )
                )
                // Shown even when the text equals the previous error, because visibility may have
                // been set to GONE in between.
                tvIfscError?.visibility = View.VISIBLE
            } ?: run {
                tvIfscError?.visibility = View.GONE
            }
        }

        // onFocusChange sets true when the holder name gains focus and false when it loses focus.
        // onClick sets false before opening a sheet, so the keyboard is hidden while a sheet is
        // up.
        mViewModel?.bottomSheetVisible?.observe(
            viewLifecycleOwner
        ) { visible: Boolean ->
            if (visible) {
                ViewUtils.showSoftKeyboard(requireActivity())
            } else {
                ViewUtils.hideSoftKeyboard(requireActivity())
            }
        }

        // Set by onClick. Each emission opens a new sheet with the given layout.
        mViewModel?.verificationSheetLayout?.observe(
            viewLifecycleOwner
        ) { layoutRes ->
            showVerificationModeSheet(layoutRes)
        }

        mViewModel?.accountTypeSheetLayout?.observe(
            viewLifecycleOwner
        ) { layoutRes ->
            showAccountTypeSheet(layoutRes)
        }

        // Set to true by an account type choice or by the close icon. Only the sheet held in
        // bottom is dismissed.
        mViewModel?.sheetRequested?.observe(
            viewLifecycleOwner
        ) { requested ->
            if (requested) {
                bottom?.dismiss()
            }
        }

        // The stroke LiveData hold either a String, meaning "use the theme color", or an Int color
        // resource. For a String, the primary color is read again from config and the emitted
        // string itself is not used. onFocusChange emits the String when a primary color is
        // configured and the resource otherwise.
        mViewModel?.accountNumberStrokeColor?.observe(
            viewLifecycleOwner
        ) { value ->
            when (value) {
                is String -> {
                    ViewUtils.updateStrokeColor(
                        requireActivity(),
                        rlAccountNumber,
                        SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                        R.color.one_payu_colorPrimary
                    )
                }

                else -> {
                    ViewUtils.updateStrokeColor(
                        requireContext(),
                        rlAccountNumber,
                        value as Int
                    )
                }
            }
        }

        // Same String-or-resource convention as the account number stroke.
        mViewModel?.accountHolderStrokeColor?.observe(
            viewLifecycleOwner
        ) { value ->
            when (value) {
                is String -> {
                    ViewUtils.updateStrokeColor(
                        requireActivity(),
                        rlAccountHolderName,
                        SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                        R.color.one_payu_colorPrimary
                    )
                }

                else -> {
                    ViewUtils.updateStrokeColor(
                        requireContext(),
                        rlAccountHolderName,
                        value as Int
                    )
                }
            }
        }

        // Same String-or-resource convention as the account number stroke.
        mViewModel?.verificationModeStrokeColor?.observe(
            viewLifecycleOwner
        ) { value ->
            when (value) {
                is String -> {
                    ViewUtils.updateStrokeColor(
                        requireActivity(),
                        rlVerificationMode,
                        SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                        R.color.one_payu_colorPrimary
                    )
                }

                else -> {
                    ViewUtils.updateStrokeColor(
                        requireContext(),
                        rlVerificationMode,
                        value as Int
                    )
                }
            }
        }

        // Same String-or-resource convention, except that nothing is applied when the IFSC was
        // prefilled.
        mViewModel?.ifscStrokeColor?.observe(
            viewLifecycleOwner
        ) { colorChange ->
            // The stroke of a prefilled IFSC field is left unchanged
            if (!prefilled) {
                when (colorChange) {
                    is String -> {
                        ViewUtils.updateStrokeColor(
                            requireActivity(),
                            rlIfsc,
                            SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                            R.color.one_payu_colorPrimary
                        )
                    }

                    else -> {
                        ViewUtils.updateStrokeColor(
                            requireContext(),
                            rlIfsc,
                            colorChange as Int
                        )
                    }
                }
            }
        }

        // Same String-or-resource convention as the account number stroke.
        mViewModel?.accountTypeStrokeColor?.observe(
            viewLifecycleOwner
        ) { value ->
            when (value) {
                is String -> {

                    ViewUtils.updateStrokeColor(
                        requireActivity(),
                        rlAccountType,
                        SdkUiInitializer.getApiLayer()?.config?.primaryColor,
                        R.color.one_payu_colorPrimary
                    )
                }

                else -> {
                    ViewUtils.updateStrokeColor(
                        requireContext(),
                        rlAccountType,
                        value as Int
                    )
                }
            }
        }

        // Driven by the activity-scoped view model, so applying or removing an offer elsewhere
        // updates this banner.
        checkoutViewModel?.selectedOffer?.observe(
            viewLifecycleOwner
        ) { isOfferApplied ->
            if (isOfferApplied == true) {
                changeOfferOption?.visibility = View.VISIBLE

                // Offers are counted by distinct offerKey, not by map entries. Two entries that
                // share a key count as one.
                val uniqueLabels = HashSet<String>()

                InternalConfig.selectedOfferInfo?.offerMap?.values?.forEach {
                    it.offerKey?.let {
                        uniqueLabels.add(it)
                    }
                }

                // Example: keys "A" and "B" show the count text "2" with no description. Only "A",
                // even across several entries, shows the entry under the map's first key. No keys
                // at all hides the banner.
                if (uniqueLabels.size > 1) {
                    tvOfferTitle?.text =
                        requireContext().getString(
                            R.string.payu_offer_applied_text,
                            uniqueLabels.size.toString()
                        )
                    tvOfferDisc?.visibility = View.GONE
                } else if (uniqueLabels.size == 1) {

                    val offer =
                        InternalConfig.selectedOfferInfo?.let { offerInfo ->
                            offerInfo.offerMap?.get(offerInfo.offerMap?.keys?.first())
                        }

                    tvOfferTitle?.text = offer?.title
                    tvOfferDisc?.visibility = View.VISIBLE
                    tvOfferDisc?.text = offer?.description
                } else {
                    changeOfferOption?.visibility = View.GONE
                }

                // The details link is shown only for SKU offers and is hidden when no offer info
                // exists.
                InternalConfig.selectedOfferInfo?.let { skuInfo ->
                    if (skuInfo.isSkuOffer) {
                        tvOfferDetails?.visibility = View.VISIBLE
                    } else {
                        tvOfferDetails?.visibility = View.GONE
                    }
                } ?: run {
                    tvOfferDetails?.visibility = View.GONE
                }
            } else {
                changeOfferOption?.visibility = View.GONE
            }
        }
    }

    /**
     * Turning off focusability means the focus listener never fires for a locked field, and the
     * user cannot type into it. The half alpha dims it to show it is locked.
     */
    private fun disableEditText(editText: EditText?) {
        editText?.isEnabled = false
        editText?.isFocusable = false
        editText?.isFocusableInTouchMode = false
        editText?.alpha = 0.5f
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Moving focus to the container makes a focused text field lose focus, which runs its
            // blur validation in onFocusChange before the sheet opens.
            R.id.et_account_type -> {
                rlAccountType?.requestFocus()

                mViewModel?.bottomSheetVisible?.value = false

                mViewModel?.let { viewModel ->
                    viewModel.bottomSheetVisible.value = false
                    // Setting the layout is what opens the sheet, through the
                    // accountTypeSheetLayout observer.
                    viewModel.accountTypeSheetLayout.value = R.layout.account_type_bottom_sheet_layout
                }
            }

            R.id.et_verification_mode -> {
                // Same focus shift as the account type field, then the verification sheet layout
                // is emitted.
                rlVerificationMode?.requestFocus()

                mViewModel?.bottomSheetVisible?.value = false

                mViewModel?.let { viewModel ->
                    viewModel.bottomSheetVisible.value = false
                    viewModel.verificationSheetLayout.value = R.layout.mode_of_verification_type_bottom_sheet_layout
                }
            }

            // When offline, nothing is submitted. A network receiver is registered and a snackbar
            // is shown, so the user can tap Pay again once connected.
            R.id.btnPay -> if (!ViewUtils.isInternetAvailable(requireContext())) {
                NetworkManager.registerReceiver(requireContext().applicationContext)
                ViewUtils.showSnackBar(
                    resources.getString(R.string.payu_no_internet_connection),
                    R.drawable.payu_no_internet,
                    activity
                )
            } else {
                ViewUtils.dismissSnackBar()
                // Screen protection is turned off before leaving this screen for the payment flow.
                CommonUIViewUtils.updateLayoutSecurity(requireActivity(), false)
                mViewModel?.let { viewModel ->
                    val holderName = mAccountHolder?.text.toString()
                    val accountNumber = mAccountNumber?.text.toString()
                    val ifsc = mEtIFSC?.text.toString()
                    val accountTypeName = mSelectedAccountTypeName

                    // Field texts are trimmed before use. The account type is converted from the
                    // stored display name, and the verification mode is the one held by the view
                    // model, whether it was prefilled or picked.
                    SdkUiInitializer.getApiLayer()?.payUPaymentParams?.payUSIParams?.setBeneficiaryDetail(
                        PayUBeneficiaryDetail.Builder()
                            .setBeneficiaryName(holderName.trim())
                            .setBeneficiaryAccountNumber(accountNumber.trim())
                            .setBeneficiaryIfsc(ifsc.trim())
                            .setBeneficiaryAccountType(Utils.getAccountType(accountTypeName))
                            .setVerificationMode(
                                viewModel.verificationMode
                            )
                            .build()
                    )

                    // An unset verification mode is logged as an empty name.
                    AnalyticsUtils.logMakePaymentEvent(
                        viewModel.application,
                        viewModel.paymentOption,
                        viewModel.verificationMode?.modeName ?: ""
                    )

                    // Hands the rebuilt payment model and a toolbar built from the option's
                    // additional charge and payment type to the API layer, which moves the
                    // checkout to its next state.
                    SdkUiInitializer.getApiLayer()?.updatePaymentState(
                        Utils.getPaymentModel(
                            viewModel.paymentOption,
                            viewModel.paymentParams
                        ),
                        ViewUtils.getToolbar(viewModel.application, viewModel.paymentOption.additionalCharge, viewModel.paymentOption?.paymentType)
                    )
                }
            }

            R.id.tvRemoveOfferButton -> {
                // Asks the checkout view model to hide the change-offer view.
                checkoutViewModel?.showChangeOfferView(false)
            }

            R.id.ivRetryIfscDetails -> {
                // Re-sends the current IFSC text with reset false, the same call typing makes, so
                // the lookup runs again.
                mViewModel?.updateIfscCode(mEtIFSC?.text.toString(), reset = false)
            }
        }
    }

    /**
     * Clears the screen protection flag even when the user leaves without paying.
     */
    override fun onDetach() {
        super.onDetach()
        CommonUIViewUtils.updateLayoutSecurity(requireActivity(), false)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    /**
     * One watcher serves all four text fields and ignores s, routing instead by which field holds
     * focus. Text set while no field is focused, such as prefill or an account type choice, skips
     * every branch and only revalidates.
     */
    override fun afterTextChanged(s: Editable?) {
        if (mAccountNumber!!.hasFocus()) {
            mViewModel?.let { viewModel ->
                viewModel.updateAccountNumber(
                    mAccountNumber?.text?.toString(),
                    mAccountNumber!!.hasFocus()
                )
            }
        } else if (mEtIFSC!!.hasFocus()) {
            mViewModel?.let { viewModel ->
                viewModel.updateIfscCode(
                    mEtIFSC?.text.toString(),
                    reset = false
                )
            }
        } else if (mAccountHolder!!.hasFocus()) {

            mViewModel?.let { viewModel ->
                val holderName = mAccountHolder?.text?.toString()
                // Same non-blank rule as the prefill path: "Ann" is valid, "" and "   " are not.
                viewModel.accountHolderValid = !holderName.isNullOrEmpty() && holderName.trim().isNotEmpty()
            }
        }
        // Runs after every edit, so the pay button state follows each keystroke.
        mViewModel?.validateForm()
    }

    /**
     * Any focus change first marks both sheets closed, because a field taking or losing focus
     * means no sheet is in front.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {

        mViewModel?.setAccountTypeSheetOpen(false)
        mViewModel?.setVerificationSheetOpen(false)

        when (view?.id) {
            R.id.et_account_number -> {

                // The account number focus state and its latest text both go to the view model,
                // which then emits the error and stroke color for it.
                mViewModel?.setAccountNumberFocus(hasFocus)
                mViewModel?.let { viewModel ->
                    viewModel.updateAccountNumber(
                        mAccountNumber?.text?.toString(),
                        hasFocus
                    )
                }
            }

            // Uses ifscValid as the view model last judged it. On focus, an invalid code's error
            // is cleared and the stroke takes the theme color. On blur, a valid code gets the
            // neutral stroke, while an invalid one, for example a half-typed code, gets the
            // invalid message and the error stroke.
            R.id.etIfsc -> {
                mViewModel?.let { viewModel ->
                    val isIfscValid = viewModel.ifscValid

                    if (hasFocus) {
                        if (!isIfscValid) {
                            viewModel.ifscErrorMessage.value = null
                        }

                        if (SdkUiInitializer.getApiLayer()?.config?.primaryColor?.isNotEmpty() == true) {
                            viewModel.ifscStrokeColor.value =
                                SdkUiInitializer.getApiLayer()?.config?.primaryColor
                        } else {
                            viewModel.ifscStrokeColor.value =
                                R.color.one_payu_colorPrimary
                        }
                    } else {
                        if (isIfscValid) {
                            viewModel.ifscStrokeColor.value =
                                R.color.payu_color_338f9dbd
                        } else {
                            viewModel.ifscErrorMessage.value =
                                viewModel.application.getString(R.string.payu_invalid_ifsc_code)
                            viewModel.ifscStrokeColor.value =
                                R.color.payu_color_de350b
                        }
                    }
                }
            }

            // Focus raises bottomSheetVisible, which the observer turns into showing the keyboard,
            // and colors the stroke with the theme color. Blur hides the keyboard and colors the
            // stroke by accountHolderValid.
            R.id.et_account_holder_name -> {
                mViewModel?.let { viewModel ->
                    val bottomSheet = viewModel.bottomSheetVisible
                    if (hasFocus) {
                        bottomSheet.value = true

                        if (SdkUiInitializer.getApiLayer()?.config?.primaryColor?.isNotEmpty() == true) {
                            viewModel.accountHolderStrokeColor.value =
                                SdkUiInitializer.getApiLayer()?.config?.primaryColor
                        } else {
                            viewModel.accountHolderStrokeColor.value =
                                R.color.one_payu_colorPrimary
                        }
                    } else {
                        bottomSheet.value = false
                        val accountHolderValid = viewModel.accountHolderValid

                        if (accountHolderValid) {
                            viewModel.accountHolderStrokeColor.value =
                                R.color.payu_color_338f9dbd
                        } else {
                            viewModel.accountHolderStrokeColor.value =
                                R.color.payu_color_de350b
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips showing a sheet for a finishing or destroyed activity. The tag is what getInflatedView
     * uses to tell the two sheets apart.
     */
    private fun showAccountTypeSheet(layoutRes: Int) {

        if (activity == null ||
            requireActivity().isFinishing ||
            requireActivity().isDestroyed
        ) return

        // A new sheet is created on every request and replaces the reference in bottom.
        bottom = RoundedCornerBottomSheet.newInstance(layoutRes)
        bottom?.show(requireActivity().supportFragmentManager, "AccountType_Bottom_Sheet_Tag")
        bottom?.setListener(this)
    }

    /**
     * Same guard and flow as showAccountTypeSheet, but with the tag that getInflatedView checks
     * for the verification sheet.
     */
    private fun showVerificationModeSheet(layoutRes: Int) {

        if (activity == null ||
            requireActivity().isFinishing ||
            requireActivity().isDestroyed
        ) return

        bottom = RoundedCornerBottomSheet.newInstance(layoutRes)
        bottom?.show(requireActivity().supportFragmentManager, "VerificationMode_Bottom_Sheet_Tag")
        bottom?.setListener(this)
    }

    override fun bottomSheetAttach() { }

    override fun bottomSheetDetach() { }

    /**
     * Called with the sheet's inflated view. The verification tag selects the verification branch,
     * and any other tag is treated as the account type sheet. Either way, the open-sheet flags in
     * the view model are updated first.
     */
    override fun getInflatedView(view: View, bottomSheet: RoundedCornerBottomSheet) {
        val tag = bottomSheet.getTag()

        fun Boolean.asVisibility() = if (this) View.VISIBLE else View.GONE

        if (tag == "VerificationMode_Bottom_Sheet_Tag") {
            mViewModel?.setAccountTypeSheetOpen(false)
            mViewModel?.setVerificationSheetOpen(true)

            val netBankingRadioButton = view.findViewById<RadioButton>(R.id.rb_net_banking)
            val debitCardRadioButton = view.findViewById<RadioButton>(R.id.rb_debit_card)
            val aadhaarRadioButton = view.findViewById<RadioButton>(R.id.rb_aadhaar)

            // A mode's row is shown only when the view model offers that mode. A null mode list
            // hides all three rows.
            view.findViewById<RelativeLayout>(R.id.rl_net_banking).visibility = (mViewModel?.verificationModes?.contains(PayUBeneficiaryVerificationMode.NET_BANKING)
                ?: false).asVisibility()

            view.findViewById<RelativeLayout>(R.id.rl_debit_card).visibility = (mViewModel?.verificationModes?.contains(PayUBeneficiaryVerificationMode.DEBIT_CARD)
                ?: false).asVisibility()

            view.findViewById<RelativeLayout>(R.id.rl_aadhaar).visibility = (mViewModel?.verificationModes?.contains(PayUBeneficiaryVerificationMode.AADHAAR)
                ?: false).asVisibility()

            // Reflects the current mode in the radios. Any mode other than net banking or debit
            // card checks Aadhaar, and with no mode set, all radios keep their layout defaults.
            mViewModel?.verificationMode?.let {
                when (it) {
                    PayUBeneficiaryVerificationMode.NET_BANKING -> {
                        netBankingRadioButton.isChecked = true
                        debitCardRadioButton.isChecked = false
                        aadhaarRadioButton.isChecked = false
                    }
                    PayUBeneficiaryVerificationMode.DEBIT_CARD -> {
                        netBankingRadioButton.isChecked = false
                        debitCardRadioButton.isChecked = true
                        aadhaarRadioButton.isChecked = false
                    }
                    else -> {
                        netBankingRadioButton.isChecked = false
                        debitCardRadioButton.isChecked = false
                        aadhaarRadioButton.isChecked = true
                    }
                }
            }

            // Picking a mode passes true as the second argument, unlike the false used for a
            // prefilled mode.
            netBankingRadioButton.setOnClickListener {
                mViewModel?.selectVerificationMode(PayUBeneficiaryVerificationMode.NET_BANKING, true)
            }

            debitCardRadioButton.setOnClickListener {
                mViewModel?.selectVerificationMode(PayUBeneficiaryVerificationMode.DEBIT_CARD, true)
            }

            aadhaarRadioButton.setOnClickListener {
                mViewModel?.selectVerificationMode(PayUBeneficiaryVerificationMode.AADHAAR, true)
            }
        } else {
            mViewModel?.setVerificationSheetOpen(false)
            mViewModel?.setAccountTypeSheetOpen(true)

            // The previous choice is checked before the change listener is attached, so restoring
            // it does not count as a new selection.
            mSelectedAccountTypeRadioButtonId?.let {
                view.findViewById<RadioGroup>(R.id.rg_account_type)?.check(it)
            }

            view.findViewById<RadioGroup>(R.id.rg_account_type)?.setOnCheckedChangeListener { group, checkedId ->
                mSelectedAccountTypeRadioButtonId = checkedId
                // The account type name is the radio button's label text. That text is what the
                // pay click later converts with Utils.getAccountType.
                mSelectedAccountTypeName = group.findViewById<RadioButton>(checkedId)?.text?.toString()
                mViewModel?.selectAccountType(mSelectedAccountTypeName)
                // This setText reaches afterTextChanged, which revalidates the form. Setting
                // sheetRequested then closes the sheet.
                mAccountType?.setText(mSelectedAccountTypeName)
                mViewModel?.sheetRequested?.value = true
            }
        }

        // The close icon dismisses through the same sheetRequested path as a selection, leaving
        // the current choice unchanged.
        view.findViewById<ImageView>(R.id.ivCloseIcon)?.setOnClickListener {
            mViewModel?.sheetRequested?.value = true
        }
    }

    override fun handleBottomSheetClose() {
        // Keeps the soft keyboard hidden when the window regains input after a sheet closes.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Protection is turned on only when the config's isProtectedScreen returns true. A missing
        // API layer or config leaves it off.
        CommonUIViewUtils.updateLayoutSecurity(
            requireActivity(),
            SdkUiInitializer.getApiLayer()?.config?.isProtectedScreen(requireActivity().applicationContext) == true
        )
    }

    companion object {
        private const val initialValue: Int = 0
    }
}
