/*
 * Lists payment options (net-banking banks, UPI apps, wallets, EMI plans) in a RecyclerView driven
 * by NetBankingAdapter, and turns taps on them into amount, offer and payment actions. onCreate
 * reads the lists and flags from the arguments. onViewCreated builds the adapter, then gets the
 * activity-scoped CheckoutViewModel and a fragment-scoped BankViewModel seeded from those
 * arguments, then registers observers on both. The private `sections` list mirrors what has been
 * added to the adapter, so a helper can find a section of one kind and remove it before adding a
 * new one. The companion functions take the fragment as a parameter and write to its adapter,
 * `sections` and view models, so each of them needs onViewCreated to have run first.
 */
package com.payu.ui.view.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.base.models.UPIOption
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.NetBankingAdapter
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.OnBankAdapterListener
import com.payu.ui.model.listeners.OnNetBankingAdapterListener
import com.payu.ui.model.listeners.OnOfferDetailsListener
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.managers.CFManager
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.models.AdapterViewSections
import com.payu.ui.model.models.BottomSheetLoaderData
import com.payu.ui.model.utils.AnalyticsUtils
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.view.customViews.BottomSheetRouter
import com.payu.ui.view.customViews.OfferAppliedDialog
import com.payu.ui.view.fragments.wallet.OlwBalanceLoader
import com.payu.ui.viewmodel.BalanceFetchCallback
import com.payu.ui.viewmodel.BankViewModel
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.ViewModelFactory
import org.json.JSONObject

/**
 * The fragment implements four listener interfaces and passes itself to NetBankingAdapter three
 * times, so taps, offer actions and focus requests from the list all come back into the methods
 * below.
 */
internal class NetBankingFragment : Fragment(), OnBankAdapterListener, OnOfferDetailsListener,
    OfferApplyListener, OnNetBankingAdapterListener {

    /**
     * Prefix of every analytics event name and lifecycle log written by this class and its
     * companion.
     */
    private val logTag = "k"

    /**
     * Read in onCreate from the "savedBanksList" argument; here only its size is logged.
     */
    private var savedBanks: ArrayList<PaymentOption>? = null
    /**
     * Full option list from the arguments. addNewCard searches it for a UPI collect option, and it
     * seeds the BankViewModel when no offer list was passed.
     */
    private var allBanks: ArrayList<PaymentOption>? = null
    /**
     * Offer list from the arguments. When it is non-empty it replaces the type, state and bank
     * list in the BankViewModel seed, and it stops toggleOfferSection from adding an Offer
     * section.
     */
    private var offers: ArrayList<PaymentOption>? = null
    /**
     * Decides which branch setBankList, handlePaymentTypeUpdate and refreshEmiOptions take, and
     * which name goes into the L2/L3 label.
     */
    private var paymentType: PaymentType? = null
    /**
     * Passed to the adapter, to the TopBanks section and to the EMI payment flow state, as it came
     * in the arguments.
     */
    private var paymentState: PaymentState? = null
    /**
     * Activity-scoped, so amount, selection, offer and login state are shared with other screens.
     * It stays null until onViewCreated, and until then every `?.` call on it is skipped.
     */
    private var checkoutViewModel: CheckoutViewModel? = null
    /**
     * Scoped to this fragment through ViewModelFactory. It holds the selection flags and the
     * LiveData that drives the list sections.
     */
    private var bankViewModel: BankViewModel? = null
    /**
     * Added to the payment amount for the subtitle of the currency (MCP) row in toggleAddNewCard.
     * It is 0.0 when the argument is absent.
     */
    private var additionalCharge: Double = 0.0
    private var isSkuOffer: Boolean = false
    /**
     * Set by validateOffer. Only validateOfferTransaction and onOfferValidated call it, and only
     * with true. It is cleared in onDestroy.
     */
    private var validateOfferListener: ValidateOfferResultListener? = null
    /**
     * Nulled in onDestroyView so the fragment does not keep the destroyed view hierarchy
     * reachable.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Shadow list of the sections handed to the adapter. Helpers search it by type to find a
     * section to remove or update, so every addSection/removeSections call is paired with an add
     * or remove here.
     */
    private val sections: ArrayList<AdapterViewSections> = arrayListOf()
    /**
     * Created fresh in each onViewCreated. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: NetBankingAdapter
    /**
     * Whether the login section is shown, read from the fragment arguments.
     */
    private var showLoginView: Boolean = false

    /**
     * Handles a tap on a list row or a top-bank tile. It records which of the two areas holds the
     * selection, recomputes the payable amount with either the convenience fee or the option's own
     * surcharge and GST, logs the tap, then runs the follow-up for the option's payment type.
     */
    override fun itemSelected(paymentOption: PaymentOption, isOfferValid: Boolean, isTopItem: Boolean) {
        // If otherParams is not a HashMap, the cast yields null and ibiboCode stays null.
        val otherParamsMap = paymentOption.otherParams as? HashMap<String, Any>
        val ibiboCode = otherParamsMap?.let { Utils.getBankCodeFromMap(it) }

        // Top tiles and list rows keep separate flags. itemUnSelected clears the shared selection
        // only when both flags are false again.
        bankViewModel?.let {
            if (isTopItem)
                it.isTopItemSelected = true
            else
                it.isItemSelected = true
        }

        // The pair is read as (fee, tax) below: `first` becomes cfAmount and `second` becomes
        // cfTaxAmount.
        val cfAndTaxAmount = CFManager.getCFandTaxAmount(ibiboCode ?: "")
        val isAdditionalChargePassedByMerchant = Utils.isAdditionalChargePassedByMerchant()
        // The convenience-fee path is taken only when a fee is known for the bank code, live
        // pricing is on for this payment mode, and the merchant did not pass its own additional
        // charge. In every other case the option's own additionalCharge and GST are used.
        if (cfAndTaxAmount != null && Utils.isPricingLiveModeEnabled(
                CFManager.getPaymentModeNameForCF(
                    paymentOption
                )
            ) && !isAdditionalChargePassedByMerchant
        ) {
            checkoutViewModel?.let { viewModel ->
                val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.let {
                    // Base amount minus the instant discount of the selected offer. Example:
                    // amount "1000" with a 50.0 discount gives 950.0. With no selected offer it
                    // gives 1000.0. If apiLayer or the amount is null, `amount` is null.
                    it.toDouble() - (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                }
                viewModel.updateAmountDetails(
                    amount,
                    isEnach = Utils.isEnachPayment(paymentOption.paymentType),
                    cfAmount = cfAndTaxAmount.first,
                    cfTaxAmount = cfAndTaxAmount.second,
                    setSelectedOption = true
                )
            }
        } else {
            // Fallback path: a surcharge, GST value or GST percentage missing on the option counts
            // as 0.0.
            checkoutViewModel?.let { viewModel ->
                val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.let {
                    it.toDouble() - (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                }
                viewModel.updateAmountDetails(
                    amount = amount,
                    additionalCharge = paymentOption.additionalCharge ?: 0.0,
                    gstCharge = paymentOption.gstValue ?: 0.0,
                    gstPercentage = paymentOption.gstPercentageValue ?: 0.0,
                    isEnach = Utils.isEnachPayment(paymentOption.paymentType),
                    setSelectedOption = true
                )
            }
        }

        // bankCode is read from otherParams under "bankCode". ibiboCode above comes from
        // Utils.getBankCodeFromMap and may differ from it.
        val bankCode = Utils.getValueFromPaymentOption(
            "bankCode",
            paymentOption.otherParams as? HashMap<String, Any>
        ).toString()

        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag itemSelected",
                "bank=${paymentOption.bankName} " +
                        "type=${paymentOption.paymentType} " +
                        "bankCode=$bankCode " +
                        "ibiboCode=$ibiboCode " +
                        "isTopItem=$isTopItem " +
                        "isOfferValid=$isOfferValid " +
                        "additionalCharge=${paymentOption.additionalCharge} " +
                        "isBankDown=${paymentOption.isBankDown}"
            )
        }

        // Per-type follow-up. NB rows with the bank codes TWID or OLAM toggle the SKU sheet using
        // isOfferValid. UPI opens the OTM sheet only for pre-auth SI transactions. OLW starts a
        // balance fetch or the login flow. Any other type needs nothing beyond the amount update
        // above.
        when (paymentOption.paymentType) {
            PaymentType.NB -> {
                if (bankCode == "TWID" || bankCode == "OLAM") {
                    checkoutViewModel?.toggleSkuBottomSheet(isOfferValid)
                }
            }
            PaymentType.UPI -> {
                SdkUiInitializer.apiLayer?.payUPaymentParams?.let { paymentParams ->
                    val payUSIParams = paymentParams.payUSIParams
                    // The OTM sheet appears only when SI params exist and isPreAuthTxn is set.
                    // Other UPI taps only change the amount.
                    if (payUSIParams != null && payUSIParams.isPreAuthTxn) {
                        // The router carries the child fragment manager and tag used to show the
                        // sheet, along with the two click handlers the sheet layout calls.
                        val router = BottomSheetRouter(childFragmentManager, logTag)
                        router.privacyClickListener = View.OnClickListener { view ->
                            openPrivacyPolicy(this, view)
                        }
                        router.proceedClickListener = View.OnClickListener { view ->
                            onOtmProceedClick(this, bankCode, paymentOption, view)
                        }
                        val bottomSheet =
                            RoundedCornerBottomSheet.newInstance(R.layout.upi_otm_details_bottom_sheet)
                        bottomSheet.setListener(router)
                        bottomSheet.show(router.fragmentManager, router.tag)
                    }
                }
            }
            PaymentType.OLW -> {
                // The wallet is stored as the selected option before the balance fetch, because
                // the fetch reads it back through viewModel.selectedPaymentOption.
                checkoutViewModel?.setSelectedPaymentOption(paymentOption, true)
                // The user counts as logged in when the first element of the stored vault token
                // pair is non-empty.
                val isUserLoggedIn = Utils.getGlobalVaultStoredUserToken(
                    requireContext()
                ).first.isNullOrEmpty().not()
                checkoutViewModel?.let { viewModel ->
                    if (isUserLoggedIn) {
                        val context = requireContext()
                        val loaderData = BottomSheetLoaderData(context.getString(R.string.payu_loader_processing))
                        // The loader sheet is shown first. The fetch then starts only when a phone
                        // number is known and apiLayer exists. BalanceFetchCallback gets the view
                        // model and context for the result.
                        viewModel.bottomSheetContent.value = OlwBalanceLoader(loaderData)
                        viewModel.getPhoneNumber()?.let { phoneNumber ->
                            SdkUiInitializer.apiLayer?.let { apiLayer ->
                                val selectedOption = viewModel.selectedPaymentOption
                                // The bank code comes from the selected option's otherParams, or
                                // from an empty map when they are not a HashMap. The option is
                                // passed as null if it is not an OlwPaymentOption.
                                apiLayer.fetchBalanceForOlw(
                                    selectedOption as? OlwPaymentOption,
                                    phoneNumber,
                                    Utils.getBankCodeFromMap(selectedOption?.otherParams as? HashMap<String, Any> ?: hashMapOf<String, Any>()),
                                    BalanceFetchCallback(viewModel, context)
                                )
                            }
                        }
                    } else {
                        viewModel.showOlwLogin()
                    }
                }
                // Logged for every OLW tap, whether or not a view model exists, together with the
                // login state computed above.
                AnalyticsUtils.logKibanaInfoEvent(requireContext(), "olw_item_click", JSONObject().apply {
                    put("wallet_name", paymentOption.bankName)
                    put("isUserAlreadyLoggedIn", isUserLoggedIn)
                })
            }
            else -> Unit
        }
    }

    /**
     * Reverse of itemSelected. It clears the flag for the area that lost its selection. Only when
     * neither the top tiles nor the list still hold a selection does it drop the selected option
     * in both view models and reset the amounts. The second resetSelection argument says whether
     * an instant discount is in effect.
     */
    override fun itemUnSelected(isTopItem: Boolean) {
        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag itemUnSelected",
                "isTopItem=$isTopItem"
            )
        }
        if (isTopItem) {
            bankViewModel?.isTopItemSelected = false
        } else {
            bankViewModel?.isItemSelected = false
        }
        bankViewModel?.let {
            if (!it.isTopItemSelected && !it.isItemSelected) {
                it.selectedPaymentOption = null
                checkoutViewModel?.setSelectedPaymentOption(null, true)
                checkoutViewModel?.resetSelection(
                    Utils.isEnachPayment(paymentType),
                    InternalConfig.selectedOfferInfo?.totalInstantDiscount != null
                )
            }
        }
    }

    /**
     * Starts a convenience-fee lookup for an option. The pg value picks the offer category, and
     * bankCode is passed through. A null option does nothing. Both casts to String? throw if the
     * stored values are of another type.
     */
    override fun fetchCf(paymentOption: PaymentOption?) {
        if (paymentOption != null) {
            val pg = Utils.getValueFromPaymentOption(
                "pg", paymentOption.otherParams as? HashMap<String, Any>
            ) as String?
            val bankCode = Utils.getValueFromPaymentOption(
                "bankCode",
                paymentOption.otherParams as? HashMap<String, Any>
            ) as String?
            val category = Utils.getCategoryForOffer(pg)
            // the progress dialog shows until the fee is known (updateSelectedOptionAmount hides it)
            bankViewModel?.loaderEvent?.value = Event(true)
            checkoutViewModel?.fetchConvenienceFee(category = category, bankCode = bankCode, paymentOption = paymentOption)
        }
    }

    override fun showChangeOfferView(isOfferValid: Boolean, isTopItem: Boolean) {
        checkoutViewModel?.showChangeOfferView(isOfferValid, isTopItem)
    }

    /**
     * Reads focus from the host activity, because the adapter cannot reach the window itself.
     */
    override fun getCurrentFocus(): View? {
        return requireActivity().currentFocus
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so callers
     * must only ask while it is attached.
     */
    override fun isActivityAlive(): Boolean =
        !requireActivity().isFinishing && !requireActivity().isDestroyed

    /**
     * The callback runs only if the search field actually had focus and lost it. If nothing was
     * focused, or the field is not in the activity, it is never invoked.
     */
    override fun clearFocus(onFocusCleared: (() -> Unit)?) {
        val editText = requireActivity().findViewById<EditText?>(R.id.search_src_text)
        if (editText?.hasFocus() == true) {
            editText.clearFocus()
            onFocusCleared?.invoke()
        }
    }

    override fun hideBottomSheet() {
        // Signals the activity-level sheet host through LiveData instead of dismissing a sheet
        // directly.
        checkoutViewModel?.closeBottomSheet?.value = true
    }

    /**
     * Opens the UPI collect (VPA or phone) screen. The eligibility state depends on which options
     * the full bank list offers. Example: "UPI" and "TEZOMNI" both present gives
     * VpaAndMobileEligibility; "UPI" alone gives VPAEligibility; anything else gives
     * MobileEligibility.
     */
    override fun addNewCard() {
        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag addNewCard",
                "paymentType=$paymentType allBanksCount=${allBanks?.size}"
            )
        }
        val upiCollectPaymentOption = Utils.getUpiCollectPaymentOption(allBanks)
        // Only a UPIOption can continue. Any other result, including null, falls through to the
        // "try another payment" snackbar.
        if (upiCollectPaymentOption is UPIOption) {
            val paymentFlowState = PaymentFlowState()
            // If allBanks is null, no screen is loaded, but the click is still logged and the
            // method returns before the snackbar.
            allBanks?.let { banks ->
                val isUpiAvailable = Utils.isPaymentOptionAvailable(banks, "UPI")
                val isTezOmniAvailable = Utils.isPaymentOptionAvailable(banks, "TEZOMNI")
                if (isUpiAvailable && isTezOmniAvailable) {
                    paymentFlowState.paymentState = PaymentState.VpaAndMobileEligibility
                } else if (isUpiAvailable) {
                    paymentFlowState.paymentState = PaymentState.VPAEligibility
                } else {
                    paymentFlowState.paymentState = PaymentState.MobileEligibility
                }
                val paymentModel = Utils.getPaymentModel(upiCollectPaymentOption, paymentFlowState)
                val fragment: Fragment = CardDetailsFragment()
                val bundle = Bundle()
                bundle.putParcelable("paymentModel", paymentModel)
                fragment.arguments = bundle
                // The collect screen is a CardDetailsFragment fed through the "paymentModel"
                // argument, loaded under the "WalletFragment" tag with UPI as its type.
                checkoutViewModel?.loadFragment(fragment, "WalletFragment", PaymentType.UPI)
            }
            AnalyticsUtils.logL2ClickEvents(requireContext(), PaymentType.UPI, "Other")
            return
        }
        ViewUtils.showSnackBar(
            context?.getString(R.string.payu_please_try_another_payment),
            R.drawable.payu_upi,
            requireActivity()
        )
    }

    /**
     * Acts only when the current offer was auto-applied and no payment option is selected. If the
     * user had picked an offer earlier, that offer is restored and the change-offer view shown.
     * Otherwise the view is hidden and the options for paymentType are reloaded without the offer.
     */
    override fun removeOffer() {
        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag removeOffer",
                "isAutoApply=${InternalConfig.selectedOfferInfo?.isAutoApply} " +
                        "isPaymentOptionSelected=${InternalConfig.isPaymentOptionSelected} " +
                        "hasUserSelectedOffer=${InternalConfig.userSelectedOfferInfo != null}"
            )
        }
        if (InternalConfig.selectedOfferInfo?.isAutoApply == true && !InternalConfig.isPaymentOptionSelected) {
            if (InternalConfig.userSelectedOfferInfo != null) {
                if (checkoutViewModel != null) {
                    CheckoutViewModel.updateUserSelectedOffer()
                }
                checkoutViewModel?.showChangeOfferView(true)
            } else {
                checkoutViewModel?.showChangeOfferView(false)
                paymentType?.let {
                    bankViewModel?.loadPaymentOptions(it)
                }
            }
        }
    }

    /**
     * Marks the offer as removed and posts a change-offer event with the inverse flag. Example:
     * isAutoApply true posts Event(false), and false posts Event(true).
     */
    override fun removeOffer(isAutoApply: Boolean) {
        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag removeOffer",
                "isAutoApply=$isAutoApply"
            )
        }
        bankViewModel?.let {
            it.offerRemoved.value = true
            it.changeOfferViewEvent.value = Event(!isAutoApply)
        }
    }

    /**
     * Clears any user-chosen offer, hides the change-offer view and refreshes the bank list. The
     * adapter is marked as offer-updated first so it redraws offer badges on that refresh.
     */
    override fun removeOffers() {
        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag removeOffers",
                "hasUserSelectedOffer=${InternalConfig.userSelectedOfferInfo != null}"
            )
        }
        adapter.setOfferUpdated(true)
        InternalConfig.userSelectedOfferInfo = null
        checkoutViewModel?.showChangeOfferView(false, false)
        bankViewModel?.refreshBankList(true)
    }

    /**
     * Restores the user-selected offer only once the checkout view model exists, that is after
     * onViewCreated.
     */
    override fun updateSelectedOfferForUserSelected() {
        checkoutViewModel?.let {
            CheckoutViewModel.updateUserSelectedOffer()
        }
    }

    override fun updateOffer() {
        checkoutViewModel?.refreshOffer()
    }

    override fun showLoginSettings() {
        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag showLoginSettings",
                null
            )
        }
        checkoutViewModel?.openLoginSettings()
    }

    override fun showSnackBar(msg: String?, drawableRes: Int?, bgColorRes: Int?) {
        ViewUtils.showSnackBar(msg, drawableRes, requireActivity(), bgColorRes)
    }

    /**
     * Starts validation of the selected offer for this option. The option is stored in both view
     * models first, because validateSelectedOffer works on the checkout selection. The listener is
     * answered later from the validation event handlers.
     */
    override fun validateOffer(
        paymentOption: PaymentOption,
        validateOfferResultListener: ValidateOfferResultListener?
    ) {
        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag validateOffer",
                "bank=${paymentOption.bankName} " +
                        "type=${paymentOption.paymentType} " +
                        "additionalCharge=${paymentOption.additionalCharge}"
            )
        }
        validateOfferListener = validateOfferResultListener
        bankViewModel?.selectedPaymentOption = paymentOption
        checkoutViewModel?.setSelectedPaymentOption(paymentOption, true)
        checkoutViewModel?.validateSelectedOffer()
    }

    /**
     * Handles an EMI choice that has sub-options. A non-EMIOption or a null optionList does
     * nothing. A bank-level option moves the payment flow forward through apiLayer. Any other EMI
     * option opens its option list as a new EMI screen.
     */
    override fun emiSelected(paymentOption: PaymentOption, forcePayNow: Boolean) {
        val emiPaymentOption =
            if (paymentOption is EMIOption) paymentOption else null
        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag emiSelected",
                "bank=${paymentOption.bankName} " +
                        "type=${paymentOption.paymentType} " +
                        "isForcedPayment=$forcePayNow " +
                        "isBankOption=${emiPaymentOption?.isBankOption} " +
                        "hasOptionList=${paymentOption.optionList != null}"
            )
        }
        if (paymentOption.optionList != null) {
            (paymentOption as? EMIOption)?.let {
                if (it.isBankOption) {
                    val currentActivity = requireActivity()
                    // Force-pay marks the view model and pops the top of the shared payment stack
                    // before the state update. Both are skipped when the checkout view model is
                    // null.
                    if (forcePayNow) {
                        checkoutViewModel?.let { viewModel ->
                            viewModel.forcedPayNow.value = true
                            OfferFilterManager.getPaymentStack().pop()
                        }
                    }
                    SdkUiInitializer.apiLayer?.let { apiLayer ->
                        val paymentFlowState = PaymentFlowState()
                        // The EMI model carries the fragment's own paymentState. The toolbar is
                        // built for the option's additional charge.
                        paymentFlowState.paymentState = paymentState
                        val paymentModel: PaymentModel = Utils
                            .getPaymentModel(
                                paymentOption,
                                paymentFlowState
                            )
                        apiLayer.updatePaymentState(
                            paymentModel,
                            ViewUtils.getToolbar(currentActivity.applicationContext, it.additionalCharge)
                        )
                    }

                } else {
                    checkoutViewModel?.loadOptionList(paymentOption.optionList, PaymentType.EMI)
                }
            }
        }
    }

    override fun showSkuBottomSheet(show: Boolean) {
        context?.let {
            AnalyticsUtils.logEventNameForKibana(
                it, "$logTag showSkuBottomSheet",
                "show=$show"
            )
        }
        checkoutViewModel?.toggleSkuBottomSheet(show)
    }

    /**
     * The lifecycle callbacks below only log, except onDestroy, which drops the offer listener,
     * and onDestroyView, which drops the RecyclerView. On the way down the log is written before
     * super.
     */
    override fun onStart() {
        super.onStart()
        context?.let { AnalyticsUtils.logLifecycleEvent(it, logTag, "onStart") }
    }

    override fun onResume() {
        super.onResume()
        context?.let { AnalyticsUtils.logLifecycleEvent(it, logTag, "onResume") }
    }

    override fun onPause() {
        context?.let { AnalyticsUtils.logLifecycleEvent(it, logTag, "onPause") }
        super.onPause()
    }

    override fun onStop() {
        context?.let { AnalyticsUtils.logLifecycleEvent(it, logTag, "onStop") }
        super.onStop()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AnalyticsUtils.logLifecycleEvent(context, logTag, "onAttach")
    }

    override fun onDetach() {
        // requireContext is used here, so this log assumes a context is still attached when
        // onDetach starts.
        AnalyticsUtils.logLifecycleEvent(requireContext(), logTag, "onDetach")
        super.onDetach()
    }

    override fun onDestroy() {
        context?.let { AnalyticsUtils.logLifecycleEvent(it, logTag, "onDestroy") }
        validateOfferListener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        AnalyticsUtils.logLifecycleEvent(requireContext(), logTag, "onDestroyView")
        recyclerView = null
        super.onDestroyView()
    }

    /**
     * Missing arguments leave the lists, type and state null, the flags false and additionalCharge
     * 0.0. A type or state stored under another class is also treated as null by the safe casts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            savedBanks = it.getParcelableArrayList("savedBanksList")
            allBanks = it.getParcelableArrayList("allBanksList")
            offers = it.getParcelableArrayList("offersList")
            paymentType = it.get("paymentType") as? PaymentType
            paymentState = it.get("paymentState") as? PaymentState
            additionalCharge = it.getDouble("additionalCharge")
            isSkuOffer = it.getBoolean("isSkuOffer")
            showLoginView = it.getBoolean("showLoginView")
        }
        context?.let {
            AnalyticsUtils.logLifecycleEvent(
                it, logTag, "onCreate",
                "paymentType=$paymentType " +
                        "paymentState=$paymentState " +
                        "savedBanksCount=${savedBanks?.size} " +
                        "allBanksCount=${allBanks?.size} " +
                        "offersCount=${offers?.size} " +
                        "isSkuOffer=$isSkuOffer " +
                        "additionalCharge=$additionalCharge"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        context?.let { AnalyticsUtils.logLifecycleEvent(it, logTag, "onCreateView") }
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_net_banking, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The steps below run in a fixed order: RecyclerView, then adapter, then login section,
        // then view models, then observers.
        AnalyticsUtils.logLifecycleEvent(
            requireContext(),
            logTag,
            "onViewCreated"
        )
        recyclerView = view.findViewById(R.id.nbRecyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        // The adapter must exist before addLoginSection and the observers, which all use the
        // lateinit `adapter`. Reading it earlier throws UninitializedPropertyAccessException.
        // A new view gets a new adapter, so the sections of an earlier one are dropped.
        sections.clear()
        adapter = NetBankingAdapter(paymentState, this, this, this)
        recyclerView?.adapter = adapter

        // On the first view the checkout view model is still null here, so no phone or timer is
        // known and addLoginSection returns early. The login section then comes from
        // toggleLoginSectionObservers. On a recreated view the field is still set and the section
        // can be added here.
        addLoginSection()

        ViewModelProvider(
            requireActivity()
        ).get(CheckoutViewModel::class.java)?.let {
            checkoutViewModel = it

            // BankViewModel seed. A non-empty offer list sends only the offers and isSkuOffer.
            // Otherwise it sends paymentState, paymentType and allBanks, each only when non-null.
            // Example: two offers and an NB type give a map with just "offersList" and
            // "isSkuOffer".
            val savedStateMap = HashMap<String, Any>()
            if (offers != null && offers?.isNotEmpty() == true) {
                offers?.let {
                    savedStateMap["offersList"] = it
                    savedStateMap["isSkuOffer"] = isSkuOffer
                }
            } else {
                paymentState?.let {
                    savedStateMap["paymentState"] = it
                }
                paymentType?.let {
                    savedStateMap["paymentType"] = it
                }
                allBanks?.let {
                    savedStateMap["allBanksList"] = it
                }
            }
            // Keyed to this fragment, so a recreated view gets the existing BankViewModel back.
            // The factory, and with it the new map, is used only when none exists yet.
            bankViewModel = ViewModelProvider(
                this,
                ViewModelFactory(
                    requireActivity().application,
                    savedStateMap
                )
            ).get(BankViewModel::class.java)
            // The label is "L3 " or "L2 " plus the type name. Example: NB outside the L3 view
            // gives "L2 NB", and a null type gives "L2 null".
            if (bankViewModel?.isL3View == true) {
                checkoutViewModel?.paymentLevelText?.value = "L3 ${paymentType?.name}"
            } else {
                checkoutViewModel?.paymentLevelText?.value = "L2 ${paymentType?.name}"
            }
            observeViewModels()
        } ?: throw Exception("Invalid Activity")
    }

    /**
     * Registers PaymentOptionObserver or PaymentVisibilityObserver, each given this fragment and
     * an integer, on LiveData of both view models. All are bound to viewLifecycleOwner, so they
     * stop when the view is destroyed and are registered again with each new view. Both view
     * models and the adapter must be set before this runs.
     */
    fun observeViewModels() {
        bankViewModel?.offerRemoved?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 25)
        )
        bankViewModel?.bankList?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 5)
        )
        bankViewModel?.offerList?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 16)
        )
        bankViewModel?.upiCollectVisible?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 18)
        )
        bankViewModel?.tezOmniVisible?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 19)
        )
        bankViewModel?.skuOfferList?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 20)
        )
        bankViewModel?.topBanksVisible?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 21)
        )
        bankViewModel?.allBanksTitle?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 22)
        )
        bankViewModel?.allBanksIconRes?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 23)
        )
        bankViewModel?.summaryText?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 24)
        )
        bankViewModel?.searchViewHidden?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 26)
        )
        bankViewModel?.searchSectionHidden?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 27)
        )
        bankViewModel?.otmMessageVisible?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 28)
        )
        bankViewModel?.upiCollectOfferVisible?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 29)
        )
        checkoutViewModel?.feeDetailsOption?.observe(
            viewLifecycleOwner,
            PaymentVisibilityObserver(this@NetBankingFragment, 0)
        )
        checkoutViewModel?.mcpVisible?.observe(
            viewLifecycleOwner,
            PaymentVisibilityObserver(this@NetBankingFragment, 1)
        )
        bankViewModel?.offerSectionVisible?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 1)
        )
        bankViewModel?.changeOfferViewEvent?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 2)
        )
        checkoutViewModel?.validateOfferEvent?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 3)
        )
        bankViewModel?.bankSelectionReset?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 4)
        )
        bankViewModel?.loaderVisible?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 6)
        )
        bankViewModel?.loaderEvent?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 7)
        )
        checkoutViewModel?.offerNotApplicable?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 8)
        )
        checkoutViewModel?.tpvAccountVisible?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 9)
        )
        checkoutViewModel?.paymentTypeChanged?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 10)
        )
        checkoutViewModel?.loginStateChanged?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 11)
        )
        checkoutViewModel?.bankItemError?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 12)
        )
        bankViewModel?.emiRefreshRequired?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 13)
        )
        checkoutViewModel?.upiCollectRequested?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 14)
        )
        checkoutViewModel?.changeOfferViewEvent?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 15)
        )
        checkoutViewModel?.validateOfferEvent?.observe(
            viewLifecycleOwner,
            PaymentOptionObserver(this@NetBankingFragment, 17)
        )
        // The login timer observer is added last and only when showLoginView is set.
        toggleLoginSectionObservers()
    }

    /**
     * Rebuilds the login row from the current phone number and timer. The old row is always
     * removed first. If neither a phone number nor a timer is known, nothing replaces it. Example:
     * phone null and timer "" removes the row. Phone present and timer null adds a row without a
     * timer.
     */
    fun addLoginSection() {
        if (showLoginView) {
            // Any earlier login section is removed from the adapter and `sections` before a new
            // one is added.
            sections.find { it is AdapterViewSections.LoginSection }?.let {
                adapter.removeSections(it)
                sections.remove(it)
            }
            val phoneNumber = checkoutViewModel?.getPhoneNumber()
            // When the checkout view model is null, the timer value is null and counts as empty.
            val isTimerEmpty = checkoutViewModel?.loginTimer?.value.isNullOrEmpty()
            val hasTimer = !isTimerEmpty
            val timerString = checkoutViewModel?.loginTimer?.value
            if (phoneNumber == null && isTimerEmpty) {
                return
            }
            val section = AdapterViewSections.LoginSection(
                timerString = timerString,
                phoneNumber = phoneNumber
            )
            sections.add(section)
            AnalyticsUtils.logEventNameForKibana(
                requireContext(),
                "$logTag addSection LoginSection",
                "phone=$phoneNumber hasTimer=$hasTimer"
            )
            adapter.addSection(section)
        }
    }

    /**
     * When showLoginView is set, it observes the login timer. If a timer is already running, it
     * applies it right away instead of waiting for the next tick: an existing login row is updated
     * in place, and one is created when `sections` has none.
     */
    fun toggleLoginSectionObservers() {
        if (showLoginView) {
            checkoutViewModel?.loginTimer?.observe(
                viewLifecycleOwner,
                PaymentOptionObserver(this@NetBankingFragment, 0)
            )
            checkoutViewModel?.loginTimer?.let { timerLiveData ->
                val value = timerLiveData.value
                if (!value.isNullOrEmpty()) {
                    val loginSection = sections.find { it is AdapterViewSections.LoginSection }
                    val phoneNumber = checkoutViewModel?.getPhoneNumber()
                    if (loginSection != null) {
                        (loginSection as? AdapterViewSections.LoginSection)?.timerString = value
                        (loginSection as? AdapterViewSections.LoginSection)?.phoneNumber = phoneNumber
                        // An index of -1 means the adapter no longer holds this section object, so
                        // the in-place update is skipped.
                        val index = adapter.findIndexOfSection(loginSection)
                        if (index != -1) {
                            AnalyticsUtils.logEventNameForKibana(
                                requireContext(),
                                "$logTag updateSection LoginSection restore",
                                "phone=$phoneNumber timer=$value index=$index"
                            )
                            adapter.updateSection(index, loginSection)
                            // The "NO_ANIM" payload reaches the adapter's payload-aware
                            // onBindViewHolder, so the row can be rebound as a partial change.
                            adapter.notifyItemChanged(index, "NO_ANIM")
                        }
                    } else {
                        val section = AdapterViewSections.LoginSection(
                            timerString = value,
                            phoneNumber = phoneNumber
                        )
                        sections.add(section)
                        AnalyticsUtils.logEventNameForKibana(
                            requireContext(),
                            "$logTag addSection LoginSection restore",
                            "phone=$phoneNumber timer=$value"
                        )
                        adapter.addSection(section)
                    }
                }
            }
        }
    }

    /**
     * Static helpers that act on a given fragment. Being in the companion lets them read its
     * private fields, such as adapter, sections and the view models.
     */
    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun updateSelectedOptionAmount(paymentOptionsFragment: NetBankingFragment, paymentOption: PaymentOption?) {
            paymentOptionsFragment.bankViewModel?.loaderVisible?.value = false
            if (paymentOption != null) {
                val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.let {
                    it.toDouble() - (InternalConfig.selectedOfferInfo?.totalInstantDiscount ?: 0.0)
                }
                val isAdditionalChargePassedByMerchant = Utils.isAdditionalChargePassedByMerchant()
                if (paymentOption.feeCombinations != null && !isAdditionalChargePassedByMerchant) {
                    val cfAndTaxAmount = CFManager.getCFandTaxAmountFromFeeComb(paymentOption.feeCombinations)
                    paymentOptionsFragment.checkoutViewModel?.updateAmountDetails(
                        amount,
                        cfAmount = cfAndTaxAmount?.first,
                        cfTaxAmount = cfAndTaxAmount?.second,
                        setSelectedOption = InternalConfig.selectedOfferInfo != null
                    )
                } else if (paymentOption.additionalCharge != null && paymentOption.additionalCharge != 0.0 &&
                    paymentOption.gstValue != null && paymentOption.gstValue != 0.0
                ) {
                    paymentOptionsFragment.checkoutViewModel?.updateAmountDetails(
                        amount,
                        additionalCharge = paymentOption.additionalCharge,
                        gstCharge = paymentOption.gstValue,
                        gstPercentage = paymentOption.gstPercentageValue,
                        setSelectedOption = InternalConfig.selectedOfferInfo != null
                    )
                }
            }
        }

        @JvmStatic
        fun handlePaymentTypeUpdate(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            if (paymentOptionsFragment.paymentType == PaymentType.UPI) {
                paymentOptionsFragment.paymentType?.let {
                    paymentOptionsFragment.bankViewModel?.loadPaymentOptions(it)
                }
            } else if (value) {
                paymentOptionsFragment.paymentType?.let {
                    if (InternalConfig.selectedOfferInfo?.isAutoApply == false) {
                        AnalyticsUtils.logEventNameForKibana(
                            paymentOptionsFragment.requireContext(),
                            "${paymentOptionsFragment.logTag} setClearBankAdapter+setOfferUpdated",
                            "isAutoApply=${InternalConfig.selectedOfferInfo?.isAutoApply}"
                        )
                        paymentOptionsFragment.adapter.setClearBankAdapter()
                        paymentOptionsFragment.adapter.setOfferUpdated(true)
                    }
                    paymentOptionsFragment.bankViewModel?.loadPaymentOptions(it)
                }
            }
        }

        @JvmStatic
        fun resetBankSelection(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            if (value) {
                AnalyticsUtils.logEventNameForKibana(
                    paymentOptionsFragment.requireContext(),
                    "${paymentOptionsFragment.logTag} setResetBankSelection"
                )
                paymentOptionsFragment.adapter.setResetBankSelection()
            }
        }

        @JvmStatic
        fun updateTopBanksVisibility(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            AnalyticsUtils.logEventNameForKibana(
                paymentOptionsFragment.requireContext(),
                "${paymentOptionsFragment.logTag} setDisplayTopBanks",
                "show=$value"
            )
            paymentOptionsFragment.adapter.setDisplayTopBanks(value)
        }

        @JvmStatic
        fun onRemoveOffersRequested(
            paymentOptionsFragment: NetBankingFragment,
            value: Boolean
        ) {
            if (value) {
                paymentOptionsFragment.removeOffers()
            }
        }

        @JvmStatic
        fun setHideSearchView(paymentOptionsFragment: NetBankingFragment, value: Boolean?) {
            AnalyticsUtils.logEventNameForKibana(
                paymentOptionsFragment.requireContext(),
                "${paymentOptionsFragment.logTag} setHideSearchView",
                "hide=$value"
            )
            paymentOptionsFragment.adapter.setHideSearchView(value)
        }

        @JvmStatic
        fun toggleOfferSection(paymentOptionsFragment: NetBankingFragment, value: Boolean?) {
            paymentOptionsFragment.sections.find { it is AdapterViewSections.Offer }?.let {
                AnalyticsUtils.logEventNameForKibana(
                    paymentOptionsFragment.requireContext(),
                    "${paymentOptionsFragment.logTag} removeSections Offer"
                )
                paymentOptionsFragment.adapter.removeSections(it)
                paymentOptionsFragment.sections.remove(it)
            }
            if (value != null && value) {
                if (paymentOptionsFragment.offers.isNullOrEmpty()) {
                    val offerSection = AdapterViewSections.Offer()
                    paymentOptionsFragment.sections.add(offerSection)
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} addSection Offer"
                    )
                    paymentOptionsFragment.adapter.addSection(offerSection)
                }
            }
        }

        @JvmStatic
        fun toggleSearchSection(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            paymentOptionsFragment.sections.find { it is AdapterViewSections.SearchSection }
                ?.let {
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} removeSections SearchSection",
                        "hideHeader=$it"
                    )
                    paymentOptionsFragment.adapter.removeSections(it)
                    paymentOptionsFragment.sections.remove(it)
                }
            if (!value) {
                AdapterViewSections.SearchSection().apply {
                    paymentOptionsFragment.sections.add(this)
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} addSection SearchSection"
                    )
                    paymentOptionsFragment.adapter.addSection(this)
                }
            }
        }

        @JvmStatic
        fun showOtmMessage(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            if (value) {
                AdapterViewSections.OTMMessageView(
                    paymentOptionsFragment.getString(R.string.payu_setup_otm),
                    paymentOptionsFragment.getString(R.string.payu_setup_otm_message)
                ).let {
                    paymentOptionsFragment.sections.add(it)
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} addSection OTMMessageView"
                    )
                    paymentOptionsFragment.adapter.addSection(it)
                }
            }
        }

        @JvmStatic
        fun showTpvAccountInfo(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            if (value) {
                val listAccountInfo = paymentOptionsFragment.checkoutViewModel?.getTpvAccountList() ?: arrayListOf()
                AdapterViewSections.TpvAccountView(listAccountInfo)
                    .let {
                        AnalyticsUtils.logEventNameForKibana(
                            paymentOptionsFragment.requireContext(),
                            "${paymentOptionsFragment.logTag} setTpvAccountInfoView",
                            "tilesCount=${listAccountInfo.size} paymentType=${paymentOptionsFragment.paymentType}"
                        )
                        paymentOptionsFragment.adapter.setTpvAccountInfoView(
                            it,
                            paymentOptionsFragment.paymentType == PaymentType.UPI,
                            paymentOptionsFragment.paymentType == PaymentType.UPI
                        )
                    }
            }
        }

        @JvmStatic
        fun showUpiCollectView(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            if (value) {
                if (paymentOptionsFragment.sections.any { it is AdapterViewSections.AddNewCard }) {
                    paymentOptionsFragment.sections.find { it is AdapterViewSections.AddNewCard }
                        ?.let { paymentOptionsFragment.adapter.removeSections(it); paymentOptionsFragment.sections.remove(it) }
                }
                val title = paymentOptionsFragment.bankViewModel?.let { viewModel ->
                    val options = viewModel.paymentOptionsList
                    // Read as (no UPI and no UPITPV) or no TEZOMNI. No UPI or UPITPV gives the
                    // phone-number title. UPI or UPITPV without TEZOMNI gives the UPI-ID title.
                    // All present gives the UPI-ID-or-phone title. The title is null when the bank
                    // view model is null.
                    if (!Utils.isPaymentOptionAvailable(options, "UPI") && !Utils.isPaymentOptionAvailable(options, "UPITPV")
                        || !Utils.isPaymentOptionAvailable(options, "TEZOMNI")
                    ) {
                        if (!Utils.isPaymentOptionAvailable(options, "UPI") && !Utils.isPaymentOptionAvailable(options, "UPITPV")) {
                            viewModel.appContext.getString(R.string.payu_pay_by_phone_number)
                        } else {
                            viewModel.appContext.getString(R.string.payu_pay_by_upi_id)
                        }
                    } else {
                        viewModel.appContext.getString(R.string.payu_pay_by_upi_id_or_phone_number)
                    }
                }
                AdapterViewSections.AddNewCard(
                    title,
                    paymentOptionsFragment.context?.getString(R.string.payu_or_phone_number),
                    true,
                    true,
                    R.drawable.payu_add_icon,
                    R.drawable.payu_upi,
                    true,
                    false,
                    false
                ).let {
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} setUpiCollectView",
                        "title=${it.title}"
                    )
                    paymentOptionsFragment.adapter.setUpiCollectView(it)
                }
            }
        }

        @JvmStatic
        fun toggleAddNewCard(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            if (value) {
                val amount = SdkUiInitializer.apiLayer?.payUPaymentParams?.amount?.toDoubleOrNull()
                val amountAdditionalCharge = amount?.plus(paymentOptionsFragment.additionalCharge)

                if (paymentOptionsFragment.sections.any { it is AdapterViewSections.AddNewCard }) {
                    paymentOptionsFragment.sections.find { it is AdapterViewSections.AddNewCard }
                        ?.let { paymentOptionsFragment.adapter.removeSections(it); paymentOptionsFragment.sections.remove(it) }
                }
                AdapterViewSections.AddNewCard(
                    title = paymentOptionsFragment.context?.getString(R.string.payu_choose_currency_to_pay),
                    subTitle = paymentOptionsFragment.context?.getString(
                        R.string.payu_equivalent_to_amount,
                        Utils.formatAmount(amountAdditionalCharge?.toString())
                    ),
                    titleVisible = true,
                    isUpiCollect = false,
                    drawableStart = R.drawable.payu_all_currencies,
                    isVisibleDownChevron = true,
                    isToHeader = true,
                    bgVisible = false
                ).let {
                    paymentOptionsFragment.sections.add(it)
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} addSection MCP",
                        "title=${it.title}"
                    )
                    paymentOptionsFragment.adapter.addSection(it)
                }
            } else {
                if (paymentOptionsFragment.sections.any { it is AdapterViewSections.AddNewCard }) {
                    paymentOptionsFragment.sections.find { it is AdapterViewSections.AddNewCard }
                        ?.let {
                            AnalyticsUtils.logEventNameForKibana(
                                paymentOptionsFragment.requireContext(),
                                "${paymentOptionsFragment.logTag} removeSections MCP AddNewCard"
                            )
                            paymentOptionsFragment.adapter.removeSections(it)
                            paymentOptionsFragment.sections.remove(it)
                        }
                }
            }
        }

        @JvmStatic
        fun setOfferList(
            paymentOptionsFragment: NetBankingFragment,
            value: ArrayList<PaymentOption>?
        ) {
            value?.let {
                AnalyticsUtils.logEventNameForKibana(
                    paymentOptionsFragment.requireContext(),
                    "${paymentOptionsFragment.logTag} setOfferListData",
                    "count=${it.size}"
                )
                paymentOptionsFragment.adapter.setOfferListData(it)
            }
        }

        @JvmStatic
        fun setSkuOfferList(
            paymentOptionsFragment: NetBankingFragment,
            value: ArrayList<PaymentOption>?
        ) {
            value?.let {
                AnalyticsUtils.logEventNameForKibana(
                    paymentOptionsFragment.requireContext(),
                    "${paymentOptionsFragment.logTag} setSkuOfferListData",
                    "count=${it.size}"
                )
                paymentOptionsFragment.adapter.setSkuOfferListData(it)
            }
        }

        @JvmStatic
        fun toggleOfferInUpiCollect(
            paymentOptionsFragment: NetBankingFragment,
            value: Boolean?
        ) {
            AnalyticsUtils.logEventNameForKibana(
                paymentOptionsFragment.requireContext(),
                "${paymentOptionsFragment.logTag} setShowOfferViewInUPICollect",
                "show=$value"
            )
            paymentOptionsFragment.adapter.setShowOfferViewInUPICollect(value)
        }

        @JvmStatic
        fun setShowTezOmniView(paymentOptionsFragment: NetBankingFragment, value: Boolean?) {
            AnalyticsUtils.logEventNameForKibana(
                paymentOptionsFragment.requireContext(),
                "${paymentOptionsFragment.logTag} setShowTezOmniView",
                "show=$value"
            )
            paymentOptionsFragment.adapter.setShowTezOmniView(value)
        }

        @JvmStatic
        fun setAllBanksIcon(paymentOptionsFragment: NetBankingFragment, value: Int?) {
            AnalyticsUtils.logEventNameForKibana(
                paymentOptionsFragment.requireContext(),
                "${paymentOptionsFragment.logTag} setAllBanksIcon",
                "iconRes=$value"
            )
            paymentOptionsFragment.adapter.setAllBanksIcon(value)
        }

        @JvmStatic
        fun setAllBanksText(paymentOptionsFragment: NetBankingFragment, value: String?) {
            value?.let {
                AnalyticsUtils.logEventNameForKibana(
                    paymentOptionsFragment.requireContext(),
                    "${paymentOptionsFragment.logTag} setAllBanksText",
                    it
                )
                paymentOptionsFragment.adapter.setAllBanksText(it)
            }
        }

        @JvmStatic
        fun setErrorOnBankItem(paymentOptionsFragment: NetBankingFragment, value: PaymentOption?) {
            value?.let {
                AnalyticsUtils.logEventNameForKibana(
                    paymentOptionsFragment.requireContext(),
                    "${paymentOptionsFragment.logTag} setErrorOnBankListItem",
                    "bank=${it.bankName} type=${it.paymentType} isBankDown=${it.isBankDown}"
                )
                paymentOptionsFragment.adapter.setErrorOnBankListItem(it)
            }
        }

        @JvmStatic
        fun validateOfferTransaction(paymentOptionsFragment: NetBankingFragment, value: Event<Boolean>) {
            if (value.getContentIfNotHandled() == true && InternalConfig.isPaymentOptionSelected) {
                paymentOptionsFragment.validateOfferListener?.onValidateOfferResponse(true)
                OfferAppliedDialog(paymentOptionsFragment.requireContext()).show(paymentOptionsFragment.checkoutViewModel?.selectedPaymentOption)
            }
        }

        @JvmStatic
        fun toggleProgressFromEvent(paymentOptionsFragment: NetBankingFragment, visible: Event<Boolean>) {
            if (visible.getContentIfNotHandled() == true) {
                ViewUtils.showProgressDialog(paymentOptionsFragment.context)
            } else {
                ViewUtils.hideProgressDialog()
            }
        }

        @JvmStatic
        fun showOfferError(
            paymentOptionsFragment: NetBankingFragment,
            value: Pair<Event<Boolean>, String?>
        ) {
            if (value.first.getContentIfNotHandled() == true) {
                InternalConfig.takeIf { it.selectedOfferInfo != null }?.let {
                    val failureReason = it.selectedOfferInfo?.failureReason
                        ?: paymentOptionsFragment.requireContext()
                            .getString(R.string.payu_offer_not_applicable_on_this)
                    ViewUtils.showSnackBar(
                        failureReason,
                        R.drawable.verification,
                        paymentOptionsFragment.requireActivity(),
                        R.color.payu_color_FCE9E9
                    )
                } ?: value.second?.let {
                    ViewUtils.showSnackBar(
                        it,
                        R.drawable.verification,
                        paymentOptionsFragment.requireActivity(),
                        R.color.payu_color_FCE9E9
                    )
                }
            }
        }

        @JvmStatic
        fun toggleProgressDialog(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            if (value) {
                ViewUtils.showProgressDialog(paymentOptionsFragment.context)
            } else {
                ViewUtils.hideProgressDialog()
            }
        }

        @JvmStatic
        fun openPrivacyPolicy(paymentOptionsFragment: NetBankingFragment, view: View?) {
            ViewUtils.openPrivacyUrl(paymentOptionsFragment.requireActivity())
        }

        @JvmStatic
        fun onOtmProceedClick(
            paymentOptionsFragment: NetBankingFragment,
            bankCode: String,
            paymentOption: PaymentOption,
            view: View?
        ) {
            paymentOptionsFragment.context?.let { context ->
                if (bankCode == "INTENT") {
                    paymentOption.userAgent = Utils.getUpiAnalyticsString(context)
                }
                paymentOptionsFragment.checkoutViewModel?.let { viewModel ->
                    if (paymentOption is SavedCardOption) {
                        viewModel.isNewPaymentOption = false
                    }
                    viewModel.makePayment(paymentOption)
                }
            }
        }

        @JvmStatic
        fun setBankList(paymentOptionsFragment: NetBankingFragment, value: ArrayList<PaymentOption>?) {
            var filteredAllBanks: ArrayList<PaymentOption>? = value
            AnalyticsUtils.logEventNameForKibana(
                paymentOptionsFragment.requireContext(),
                "${paymentOptionsFragment.logTag} adapterList",
                "count=${value?.size} paymentType=${paymentOptionsFragment.paymentType} hasAccountInfo=${!paymentOptionsFragment.checkoutViewModel?.getTpvAccountList().isNullOrEmpty()}"
            )
            if (!value.isNullOrEmpty() && !paymentOptionsFragment.checkoutViewModel?.getTpvAccountList().isNullOrEmpty()) {
                AnalyticsUtils.logEventNameForKibana(
                    paymentOptionsFragment.requireContext(),
                    "${paymentOptionsFragment.logTag} setBankListData accountInfo",
                    "count=${value.size}"
                )
                paymentOptionsFragment.adapter.setBankListData(value)
            } else if (!value.isNullOrEmpty()) {
                // Top banks exist only for NB. For every other type the list is empty, so no
                // TopBanks section is built.
                val topBanks = if (paymentOptionsFragment.paymentType == PaymentType.NB) {
                    Utils.getTopBankList()
                } else {
                    arrayListOf()
                }
                var bankSection: AdapterViewSections.TopBanks? = null
                if (paymentOptionsFragment.paymentType == PaymentType.NB) {
                    filteredAllBanks = Utils.getOtherBanksList()
                    paymentOptionsFragment.paymentType?.let {
                        if (topBanks.isNotEmpty()) {
                            bankSection = AdapterViewSections.TopBanks(
                                it,
                                topBanks,
                                paymentOptionsFragment.paymentState,
                                paymentOptionsFragment.childFragmentManager,
                                paymentOptionsFragment, paymentOptionsFragment
                            )
                        }
                    }
                }
                if (paymentOptionsFragment.paymentType == PaymentType.UPI) {
                    filteredAllBanks = Utils.getUpiIntentList()
                }
                // UPI with collect or TezOmni visible and no intent apps goes straight to the
                // collect screen. The return also skips the empty state and the top banks. If the
                // filtered list is null instead of empty, this case does not apply.
                if ((true == paymentOptionsFragment.bankViewModel?.upiCollectVisible?.value || true == paymentOptionsFragment.bankViewModel?.tezOmniVisible?.value)
                    && paymentOptionsFragment.paymentType == PaymentType.UPI && filteredAllBanks?.isEmpty() == true
                ) {
                    paymentOptionsFragment.addNewCard()
                    return
                }
                // The empty state needs both lists empty. Example: NB with 3 top banks and no
                // other banks sends an empty list to the adapter and still shows the TopBanks
                // section below.
                if (topBanks.isEmpty() && filteredAllBanks?.isEmpty() == true) {
                    paymentOptionsFragment.bankViewModel?.showEmptyState()
                    // Along with the empty state, the offer is marked removed and the change-offer
                    // view is told to hide.
                    paymentOptionsFragment.bankViewModel?.offerRemoved?.value = true
                    paymentOptionsFragment.bankViewModel?.changeOfferViewEvent?.value = Event(false)
                } else {
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} setBankListData filtered",
                        "count=${filteredAllBanks?.size} topBanksCount=${topBanks.size}"
                    )
                    paymentOptionsFragment.adapter.setBankListData(filteredAllBanks)
                }
                // The TopBanks section is appended to `sections` and passed to updateTopBanks, not
                // to addSection.
                bankSection?.let {
                    paymentOptionsFragment.sections.add(it)
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} updateTopBanks",
                        "count=${topBanks.size}"
                    )
                    paymentOptionsFragment.adapter.updateTopBanks(it)
                }
            } else {
                paymentOptionsFragment.bankViewModel?.showEmptyState()
                paymentOptionsFragment.bankViewModel?.offerRemoved?.value = true
                paymentOptionsFragment.bankViewModel?.changeOfferViewEvent?.value = Event(false)
            }
        }

        @JvmStatic
        fun onOfferValidated(paymentOptionsFragment: NetBankingFragment, event: Event<Boolean>) {
            if (event.getContentIfNotHandled() == true && InternalConfig.isPaymentOptionSelected) {
                paymentOptionsFragment.validateOfferListener?.onValidateOfferResponse(true)
                OfferAppliedDialog(paymentOptionsFragment.requireContext()).show(paymentOptionsFragment.checkoutViewModel?.selectedPaymentOption)
            }
        }

        @JvmStatic
        fun updateLoginTimer(paymentOptionsFragment: NetBankingFragment, value: String?) {
            val loginSection = paymentOptionsFragment.sections.find { it is AdapterViewSections.LoginSection }
            val phoneNumber = paymentOptionsFragment.checkoutViewModel?.getPhoneNumber()
            if (loginSection != null) {
                (loginSection as? AdapterViewSections.LoginSection)?.timerString = value
                (loginSection as? AdapterViewSections.LoginSection)?.phoneNumber =
                    phoneNumber
                val i = paymentOptionsFragment.adapter.findIndexOfSection(loginSection)
                if (i != -1) {
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} updateSection LoginSection timer",
                        "phone=$phoneNumber timer=$value index=$i"
                    )
                    paymentOptionsFragment.adapter.updateSection(i, loginSection)
                    paymentOptionsFragment.adapter.notifyItemChanged(i, "NO_ANIM")
                }
            } else {
                if (value.isNullOrEmpty().not() || phoneNumber != null) {
                    val section = AdapterViewSections.LoginSection(
                        phoneNumber = phoneNumber,
                        timerString = value
                    )
                    paymentOptionsFragment.sections.add(section)
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} addSection LoginSection timer",
                        "phone=$phoneNumber timer=$value"
                    )
                    paymentOptionsFragment.adapter.addSection(section)
                }
            }
        }

        // Marks EMI options whose bank code is listed for no-cost EMI or for an offer.
        @JvmStatic
        fun refreshEmiOptions(paymentOptionsFragment: NetBankingFragment, value: Boolean) {
            if (!value) return
            val currentPaymentType = paymentOptionsFragment.paymentType
            if (currentPaymentType != PaymentType.EMI) return
            paymentOptionsFragment.bankViewModel?.let { viewModel ->
                val paymentOptions = viewModel.paymentOptionsList
                if (paymentOptions != null) {
                    for (option in paymentOptions) {
                        // When a sub-option has its own non-empty list, the flags come from the
                        // bank codes of its inner options. no-cost EMI is set on all three levels,
                        // and offerAvailable only on the outer two.
                        val optionList = option.optionList ?: continue
                        for (subOption in optionList) {
                            if (!subOption.optionList.isNullOrEmpty()) {
                                subOption.optionList?.let { innerList ->
                                    for (innerOption in innerList) {
                                        // The HashMap and EMIOption casts are unchecked. Any
                                        // option of another type throws ClassCastException and
                                        // stops the refresh.
                                        val otherParams = innerOption.otherParams as HashMap<String, String>
                                        val bankCode = otherParams["bankCode"]
                                        if (InternalConfig.noCostEmi?.contains(bankCode) == true) {
                                            (option as EMIOption).noCostEmi = true
                                            (subOption as EMIOption).noCostEmi = true
                                            (innerOption as EMIOption).noCostEmi = true
                                        }
                                        if (InternalConfig.offerBankListEmi?.contains(bankCode) == true) {
                                            (option as EMIOption).offerAvailable = true
                                            (subOption as EMIOption).offerAvailable = true
                                        }
                                    }
                                }
                                continue
                            }
                            // Sub-options without an inner list are matched on their own bank
                            // code.
                            val otherParams = subOption.otherParams as HashMap<String, String>
                            val bankCode = otherParams["bankCode"]
                            if (InternalConfig.noCostEmi?.contains(bankCode) == true) {
                                (option as EMIOption).noCostEmi = true
                                (subOption as EMIOption).noCostEmi = true
                            }
                            if (InternalConfig.offerBankListEmi?.contains(bankCode) == true) {
                                (option as EMIOption).offerAvailable = true
                                (subOption as EMIOption).offerAvailable = true
                            }
                        }
                    }
                    // The list is written back after the flags are set, then the view model
                    // republishes the options. The adapter is then fully redrawn because any row
                    // may have changed.
                    viewModel.paymentOptionsList = paymentOptions
                }
                viewModel.updatePaymentOptions(currentPaymentType)
            }
            AnalyticsUtils.logEventNameForKibana(
                paymentOptionsFragment.requireContext(),
                "${paymentOptionsFragment.logTag} notifyDataSetChanged EMI refresh"
            )
            paymentOptionsFragment.adapter.notifyDataSetChanged()
        }

        @JvmStatic
        fun onOfferFilterEvent(paymentOptionsFragment: NetBankingFragment, value: Event<Boolean>) {
            value.getContentIfNotHandled()?.let {
                if (!it && InternalConfig.userSelectedOfferInfo != null) {
                    if (paymentOptionsFragment.checkoutViewModel != null) {
                        CheckoutViewModel.updateUserSelectedOffer()
                    }
                    paymentOptionsFragment.checkoutViewModel?.showChangeOfferView(true)
                } else {
                    paymentOptionsFragment.checkoutViewModel?.showChangeOfferView(it)
                }
            }
        }

        @JvmStatic
        fun onLoginSectionUpdate(paymentOptionsFragment: NetBankingFragment, isLoggedIn: Boolean) {
            if (isLoggedIn) {
                paymentOptionsFragment.addLoginSection()
                return
            }
            val loginSection = paymentOptionsFragment.sections.find { it is AdapterViewSections.LoginSection }
            if (loginSection != null) {
                val timer = paymentOptionsFragment.checkoutViewModel?.loginTimer?.value
                if (!timer.isNullOrEmpty()) {
                    val phoneNumber = paymentOptionsFragment.checkoutViewModel?.getPhoneNumber()
                    (loginSection as? AdapterViewSections.LoginSection)?.phoneNumber = phoneNumber
                    val indexOfSection = paymentOptionsFragment.adapter.findIndexOfSection(loginSection)
                    if (indexOfSection != -1) {
                        AnalyticsUtils.logEventNameForKibana(
                            paymentOptionsFragment.requireContext(),
                            "${paymentOptionsFragment.logTag} updateSection LoginSection logout",
                            "phone=$phoneNumber index=$indexOfSection"
                        )
                        paymentOptionsFragment.adapter.updateSection(indexOfSection, loginSection)
                        paymentOptionsFragment.adapter.notifyItemChanged(indexOfSection, "NO_ANIM")
                    }
                } else {
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} removeSections LoginSection logout"
                    )
                    paymentOptionsFragment.adapter.removeSections(loginSection)
                    paymentOptionsFragment.sections.remove(loginSection)
                }
            }
            // The selected option gets its error field reset and is republished through
            // bankItemError, so its row redraws. When nothing is selected, null is posted.
            paymentOptionsFragment.checkoutViewModel?.let { viewModel ->
                viewModel.bankItemError.value = viewModel.selectedPaymentOption?.apply { error = "" }
            }
        }

        @JvmStatic
        fun refreshPaymentOptionSelection(
            paymentOptionsFragment: NetBankingFragment,
            value: Boolean
        ) {
            if (value) {
                if (paymentOptionsFragment.checkoutViewModel?.selectedPaymentOption != null) {
                    paymentOptionsFragment.bankViewModel?.refreshBankList(null)
                }
            }
        }

        @JvmStatic
        fun onOfferChangeRequested(
            paymentOptionsFragment: NetBankingFragment,
            value: Event<Boolean>
        ) {
            value.getContentIfNotHandled()?.let {
                if (!it && InternalConfig.userSelectedOfferInfo != null) {
                    if (paymentOptionsFragment.checkoutViewModel != null) {
                        CheckoutViewModel.updateUserSelectedOffer()
                    }
                    paymentOptionsFragment.checkoutViewModel?.showChangeOfferView(true)
                } else {
                    paymentOptionsFragment.checkoutViewModel?.showChangeOfferView(it)
                }
            }
        }

        @JvmStatic
        fun addSummarySection(paymentOptionsFragment: NetBankingFragment, title: String?) {
            if (!title.isNullOrEmpty()) {
                if (paymentOptionsFragment.sections.any { it is AdapterViewSections.Summary }) {
                    paymentOptionsFragment.sections.find { it is AdapterViewSections.Summary }?.let {
                        AnalyticsUtils.logEventNameForKibana(
                            paymentOptionsFragment.requireContext(),
                            "${paymentOptionsFragment.logTag} removeSections Summary"
                        )
                        paymentOptionsFragment.adapter.removeSections(it)
                        paymentOptionsFragment.sections.remove(it)
                    }
                }
                AdapterViewSections.Summary(title).let {
                    paymentOptionsFragment.sections.add(it)
                    AnalyticsUtils.logEventNameForKibana(
                        paymentOptionsFragment.requireContext(),
                        "${paymentOptionsFragment.logTag} addSection Summary",
                        "title=$title"
                    )
                    paymentOptionsFragment.adapter.addSection(it)
                }
            }
        }
    }

}
