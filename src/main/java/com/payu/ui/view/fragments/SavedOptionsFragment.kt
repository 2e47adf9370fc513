/*
 * Lists the user's saved payment options and lets them delete one through a confirmation bottom
 * sheet. The saved list comes from the fragment arguments in onCreate. onViewCreated then gets the
 * activity-scoped CheckoutViewModel, builds a fragment-scoped SavedOptionsViewModel from the same
 * list and observes its LiveData. A delete click stores the chosen option and position, opens the
 * sheet, fills it by payment type, and on confirmation asks the API layer to delete the option
 * with the view model as callback. A successful delete flags the shared view model and pops the
 * offer payment stack.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.BnplOption
import com.payu.base.models.CardOption
import com.payu.base.models.ErrorResponse
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.nfc.iso7816emv.EmvLogger
import com.payu.ui.R
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.adapters.SavedOptionsListAdapter
import com.payu.ui.model.managers.NetworkManager
import com.payu.ui.model.managers.OfferFilterManager
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.model.widgets.RoundedCornerBottomSheet
import com.payu.ui.viewmodel.CheckoutViewModel
import com.payu.ui.viewmodel.Event
import com.payu.ui.viewmodel.SavedOptionsViewModel
import com.payu.ui.viewmodel.ViewModelFactory

/**
 * A fragment to display saved payment options
 */
class SavedOptionsFragment : Fragment(), RoundedCornerBottomSheet.OnBottomSheetListener, SavedOptionsListAdapter.SavedOptionsListener {
    /**
     * Stays null unless savedCards is non-null and the activity is alive; every observer in
     * observeViewModel is then skipped, so the list is never built.
     */
    private var viewModel: SavedOptionsViewModel? = null
    private var sharedViewModel: CheckoutViewModel? = null
    private var recyclerView: RecyclerView? = null
    private var bottomSheet: RoundedCornerBottomSheet? = null
    /**
     * Set in onDeleteClicked; getInflatedView reads it both to fill the sheet and as the option
     * sent for deletion.
     */
    private var selectedOption: PaymentOption? = null
    /**
     * The empty default is replaced in onCreate whenever arguments exist, and becomes null if the
     * bundle lacks the key.
     */
    private var savedCards: ArrayList<PaymentMode>? = ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container:
    ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_saved_options, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // A missing "PayUSavedCards" entry yields null here, which later prevents the
            // SavedOptionsViewModel from being created.
            savedCards = it.getParcelableArrayList("PayUSavedCards")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.rcvSavedOptions)

        var activity: FragmentActivity? = activity
        // Scoping to the activity gives the same CheckoutViewModel instance to other fragments of
        // that activity; without an activity the method returns before any observer is attached.
        sharedViewModel = if (null != activity) ViewModelProvider(activity!!)[CheckoutViewModel::class.java]
        else {
            EmvLogger.l("Invalid Activity")
            return
        }

        if (savedCards != null) {
            activity = getActivity()
            if (activity != null && !activity!!.isFinishing &&
                    !activity!!.isDestroyed()) {
                // The factory receives the saved list under the same key used in the arguments
                // bundle.
                val arguments = HashMap<String, Any?>()
                savedCards.also { arguments["PayUSavedCards"] = it }
                viewModel = ViewModelProvider(this, ViewModelFactory(activity?.application,
                        arguments)).get(SavedOptionsViewModel::class.java)
            }
        }

        // Must run after the view model is created, since each observer is attached through a
        // null-safe call on it; viewLifecycleOwner removes the observers when the view is
        // destroyed.
        observeViewModel()
    }

    private fun setupRecyclerView(allCards: ArrayList<PaymentMode>?) {
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Sodexo and closed loop wallet options are left out of the list
        val cardOptions: ArrayList<PaymentMode> = ArrayList()
        // For example, a list of CARD, SODEXO and UPI options becomes CARD and UPI; a null list
        // gives an empty adapter.
        allCards?.forEach { option ->
            if (option.type != PaymentType.SODEXO && option.type !=
                    PaymentType.CLOSED_LOOP_WALLET) {
                cardOptions.add(option)
            }
        }

        // Passing this as the listener routes delete clicks from the rows back to onDeleteClicked.
        recyclerView?.adapter = SavedOptionsListAdapter(cardOptions, this)
    }

    override fun onDeleteClicked(position: Int, option: PaymentOption) {
        // Stored before the sheet is shown so getInflatedView has the option when the sheet layout
        // is inflated.
        selectedOption = option
        bottomSheet = RoundedCornerBottomSheet.newInstance(R.layout.layout_delete_saved_option)
        bottomSheet?.show(requireActivity().supportFragmentManager, "savedCardBottomSheet")
        bottomSheet?.setListener(this)
        // The row position is kept on the view model for the delete flow.
        viewModel?.selectedPosition = position
    }

    override fun getInflatedView(view: View, sheet: RoundedCornerBottomSheet) {
        val yesButton = view.findViewById<TextView>(R.id.tvYes)
        val noButton = view.findViewById<Button>(R.id.btnNo)
        val ivImg = view.findViewById<ImageView>(R.id.ivCardIssuerIcon)
        val tvTitle = view.findViewById<TextView>(R.id.tvBankName)
        val tvMsg = view.findViewById<TextView>(R.id.tvCardNumber)

        ViewUtils.updateBackgroundColor(requireContext(), noButton, SdkUiInitializer.getApiLayer()?.config?.primaryColor, R.color.one_payu_colorPrimary)
        ViewUtils.updateButtonTextColor(noButton, SdkUiInitializer.getApiLayer()?.config?.baseTextColor)

        var imageParam: ImageParam? = null
        // Each branch fills the title, message and image request for its type; any other type
        // leaves the layout's texts and loads no icon.
        when (selectedOption?.paymentType) {
            PaymentType.CARD -> {
                val cardOption = selectedOption as? CardOption
                // The title is set unless the bank name is the text "null" in any letter case.
                if (!cardOption?.bankName.equals("null", true)) {
                    tvTitle.text = "${cardOption?.bankName} ${cardOption?.cardBinInfo?.cardType?.typeName}"
                }
                tvMsg.text = cardOption?.cardNumber
                cardOption?.apply {
                    imageParam = ImageParam(this, true, placeHolderImageId = R.drawable.payu_cards_placeholder)
                }
            }

            PaymentType.UPI, PaymentType.UPI_INTENT -> {
                (selectedOption as UPIOption).apply {
                    tvMsg.text = vpa
                    tvTitle.text = bankName
                    imageParam = ImageParam(this, false, placeHolderImageId = R.drawable.payu_upi)
                }
            }

            PaymentType.NETBANKING -> {
                tvMsg.text = requireContext().getString(R.string.payu_pay_using_nb_text)
                tvTitle.text = selectedOption?.bankName + " " + requireContext().getString(R.string.payu_netbanking)
                selectedOption?.apply {
                    imageParam = ImageParam(this, false, placeHolderImageId = R.drawable.payu_netbanking)
                }
            }

            PaymentType.WALLET -> {
                tvMsg.text = requireContext().getString(R.string.pay_using_wallet_text)
                tvTitle.text = selectedOption?.bankName + " " + requireContext().getString(R.string.payu_wallet)
                selectedOption?.apply {
                    imageParam = ImageParam(this, false, placeHolderImageId = R.drawable.payu_wallet)
                }
            }

            PaymentType.BNPL -> {
                (selectedOption as BnplOption).apply {
                    tvMsg.text = phoneNumber
                    tvTitle.text = bankName
                    // BNPL options reuse the wallet placeholder image.
                    imageParam = ImageParam(this, false, placeHolderImageId = R.drawable.payu_wallet)
                }
            }

            else -> {}
        }

        // An icon is requested only when a branch built an ImageParam; the loaded image is
        // delivered into ivImg through ImageViewLoadListener.
        if (imageParam != null) {
            SdkUiInitializer.getApiLayer()?.getImageForPaymentOption(
                    imageParam,
                    ImageViewLoadListener(ivImg)
            )
        }
        // With connectivity, the option's phoneNumber is set to the second value of the stored
        // global vault token, or an empty string, before the delete call. The result returns
        // through the view model's LiveData. Without connectivity, a network receiver is
        // registered and a snackbar is shown. The sheet is dismissed in both cases.
        yesButton.setOnClickListener {
            if (ViewUtils.isInternetAvailable(requireContext())) {
                ViewUtils.dismissSnackBar()
                selectedOption?.apply {
                    this.phoneNumber =
                        Utils.getGlobalVaultStoredUserToken(requireActivity().applicationContext).second?:""
                    // With no view model, no delete request is sent, yet the sheet still closes.
                    viewModel?.let { viewModel ->
                        SdkUiInitializer.getApiLayer()?.deleteSavedOption(this, viewModel)
                    }
                }
            } else {
                NetworkManager.registerReceiver(requireContext().applicationContext)
                ViewUtils.showSnackBar(
                        resources.getString(R.string.payu_no_internet_connection),
                        R.drawable.payu_no_internet,
                        activity
                )
            }
            sheet.dismiss()
        }

        noButton.setOnClickListener {
            onCancelClicked(it)
        }
    }

    private fun observeViewModel() {

        // Observe LiveData from ViewModel
        viewModel?.loadingState?.observe(viewLifecycleOwner) { setupRecyclerView(savedCards) }

        // Observe deleteResult
        viewModel?.deleteSuccessState?.observe(viewLifecycleOwner) { onDeleteSuccess(it) }

        // Observe errorState
        viewModel?.errorState?.observe(viewLifecycleOwner) { showError(it) }

        viewModel?.loadingEvent?.observe(viewLifecycleOwner) { handleLoading(it) }

    }

    private fun onCancelClicked(view: View?) {
        bottomSheet?.dismiss()
    }

    override fun bottomSheetAttach() {
    }

    override fun bottomSheetDetach() {
    }

    override fun handleBottomSheetClose() {
    }

    /**
     * Hides the progress dialog, then sets deleteResult on the shared view model so other
     * observers learn of the deletion, and pops the top entry of OfferFilterManager.paymentStack.
     */
    private fun onDeleteSuccess(result: Boolean) {
        ViewUtils.hideProgressDialog()
        sharedViewModel?.apply {
            deleteResult.value = true
            OfferFilterManager.paymentStack.pop()
        }
    }

    private fun showError(error: ErrorResponse) {
        ViewUtils.showSnackBar(error.errorMessage, R.drawable.payu_error, activity)
    }

    /**
     * Only a value of true shows the progress dialog; false or null hides it.
     */
    private fun handleLoading(isLoading: Event<Boolean>) {
        if (isLoading.contentIfNotHandled == true) {
            ViewUtils.showProgressDialog(context)
        } else {
            ViewUtils.hideProgressDialog()
        }
    }
}
