/*
 * Lists the saved cards that the checkout view model holds, keeping only options of type CARD, and
 * adds an "add new card" row unless the arguments hide it. Tapping a card opens
 * CardDetailsFragment with that card's payment model, and the add row opens CardFragment, both
 * through the shared view model's addFragment. After layout, CardHeightLayoutListener reports back
 * and onCardHeightMeasured stores the published height in ViewUtils, in one of two slots chosen by
 * whether the add row is hidden.
 */
package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.ViewUtils
import com.payu.ui.viewmodel.CardHeightViewModel
import com.payu.ui.viewmodel.CheckoutViewModel

/**
 * The saved cards list (argument "should_hide_add_card": without the add-card row); publishes its height once laid out.
 * A card opens its details screen, the add-card row the card entry screen.
 */
class SavedCardFragment : Fragment() {
    /**
     * The layout listener that onCardHeightMeasured unregisters.
     */
    @JvmField var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Decides whether the measured height goes to ViewUtils.savedCardHeight or
     * ViewUtils.savedCardHeightWithAddCard.
     */
    @JvmField var savedCardsOnly = false
    @JvmField var cardHeightViewModel: CardHeightViewModel? = null
    @JvmField var savedCardsView: View? = null
    @JvmField var measuredCardHeight: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.payu_saved_card_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedCardsOnly = arguments?.getBoolean("should_hide_add_card") == true
        cardHeightViewModel = ViewModelProvider(requireActivity())[CardHeightViewModel::class.java]
        val checkoutViewModel = ViewModelProvider(requireActivity())[CheckoutViewModel::class.java]
        val list = view.findViewById<LinearLayout>(R.id.llSavedCards)
        savedCardsView = list
        // The saved options are read once, when the view is created. Without a value no rows are
        // added, and later changes do not rebuild the list.
        checkoutViewModel.savedOptions.value?.filter { it.type == PaymentType.CARD }?.forEach { mode ->
            list.addView(TextView(view.context).apply {
                text = mode.name
                setPadding(24, 24, 24, 24)
                setOnClickListener {
                    // A card with no option details ignores the click.
                    val card = mode.optionDetail?.firstOrNull() ?: return@setOnClickListener
                    checkoutViewModel.addFragment(CardDetailsFragment().apply {
                        arguments = Bundle().apply { putParcelable("paymentModel", Utils.getPaymentModel(card, null)) }
                    }, null, null)
                }
            })
        }
        view.findViewById<View>(R.id.tvAddNewCard).apply {
            showIf(!savedCardsOnly)
            setOnClickListener { checkoutViewModel.addFragment(CardFragment(), null, null) }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(CardHeightLayoutListener(this))
    }

    /** The height is published: it is kept for the next time the list shows, and layout passes stop reporting. */
    fun onCardHeightMeasured() {
        val height = cardHeightViewModel?.cardHeight?.value ?: 0
        // A missing or zero height stores nothing, but the listener below is still removed.
        if (height > 0) if (savedCardsOnly) ViewUtils.savedCardHeight = height else ViewUtils.savedCardHeightWithAddCard = height
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
