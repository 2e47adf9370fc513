package com.payu.ui.view.fragments.handlers

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.payu.base.models.InternalConfig
import com.payu.ui.R
import com.payu.ui.view.fragments.EmiFragment
import com.payu.ui.viewmodel.CheckoutViewModel

/**
 * Manages the offer-related UI of [EmiFragment]: the applied-offer toolbar, its title,
 * discount text and SKU details link.
 *
 * @param host The owner of this handler; click callbacks are resolved on it as an [EmiFragment].
 */
class OfferViewHandler(val host: OfferViewHost) {

    // --- Views ---
    var offerToolbar: ConstraintLayout? = null
    var offerTitle: TextView? = null
    var offerDetails: TextView? = null
    var offerDiscount: TextView? = null

    /**
     * Binds offer-related views from the fragment's root [view] and wires up click listeners.
     */
    fun bindViews(view: View) {
        offerToolbar = view.findViewById(R.id.removeOfferToolbar)
        offerTitle = view.findViewById(R.id.tvOfferTitle)
        offerDetails = view.findViewById(R.id.tvOfferDetails)
        offerDiscount = view.findViewById(R.id.tvOfferDisc)

        view.findViewById<TextView>(R.id.tvRemoveOfferButton)?.setOnClickListener {
            onRemoveOfferClick()
        }

        offerDetails?.setOnClickListener {
            onOfferDetailsClick()
        }
    }

    /**
     * Observes the [CheckoutViewModel.nonSkuOfferInfo] LiveData and delegates
     * display logic to [applyOfferState].
     */
    fun observeOffers(context: Context, viewModel: CheckoutViewModel) {
        // Throws ClassCastException if the context is not a LifecycleOwner. The observer lives as
        // long as that owner's lifecycle.
        viewModel.nonSkuOfferInfo.observe(context as LifecycleOwner) { isApplied ->
            applyOfferState(context, isApplied)
        }
    }

    /**
     * Handles visibility of the toolbar, offer titles, discount text, and SKU detail link.
     */
    private fun applyOfferState(ctx: Context, isApplied: Boolean) {
        // The early return leaves the SKU details link at whatever visibility it already had.
        if (!isApplied) {
            offerToolbar?.visibility = View.GONE
            return
        }

        offerToolbar?.visibility = View.VISIBLE
        // Counts distinct offer keys, and entries with a null offerKey are dropped. For example,
        // entries keyed A, A and B give a size of 2. A null selectedOfferInfo or offerMap gives an
        // empty set, which hides the toolbar below.
        val uniqueOffers = InternalConfig.selectedOfferInfo?.offerMap
            ?.values
            ?.mapNotNull { it.offerKey }
            ?.toSet() ?: emptySet()

        when {
            uniqueOffers.size > 1 -> {
                offerTitle?.text = ctx.getString(
                    R.string.payu_offer_applied_text,
                    uniqueOffers.size.toString()
                )
                // With several offers there is no single discount to show, so only the count title
                // is used.
                offerDiscount?.visibility = View.GONE
            }
            uniqueOffers.size == 1 -> {
                // Title and description come from the first map entry in iteration order. When
                // several entries share one offerKey, only that first entry is shown.
                val key = InternalConfig.selectedOfferInfo?.offerMap?.keys?.firstOrNull()
                offerTitle?.let {
                    it.text =
                        InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.title
                }
                offerDiscount?.visibility = View.VISIBLE
                offerDiscount?.run {
                    text = InternalConfig.selectedOfferInfo?.offerMap?.get(key)?.description
                }
            }
            else -> offerToolbar?.visibility = View.GONE
        }

        // Show the SKU details link only for SKU offers
        if (InternalConfig.selectedOfferInfo?.isSkuOffer == true) {
            offerDetails?.visibility = View.VISIBLE
        } else {
            offerDetails?.visibility = View.GONE
        }
    }

    /**
     * Handles the "Details" link click — shows the SKU offer details dialog.
     */
    private fun onOfferDetailsClick() {
        (host as EmiFragment).run {
            checkoutViewModel?.showSkuDetailsDialog(true)
        }
    }

    /**
     * Handles the "Remove Offer" button click — clears user-selected offer info
     * and re-displays the change-offer view.
     */
    private fun onRemoveOfferClick() {
        // Clears the user's selection before the view models are told to switch back to the
        // change-offer view.
        InternalConfig.userSelectedOfferInfo = null
        (host as EmiFragment).run {
            checkoutViewModel?.showChangeOfferView(false)
            emiCardViewModel?.nonSkuOfferVisibility(false, isSkuOffer = false)
            emiCardViewModel?.hideVas(false)
        }
    }
}
