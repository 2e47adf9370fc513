package com.payu.ui.model.adapters

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.ui.R
import com.payu.ui.model.listeners.BottomSheetValidateApiListener
import com.payu.ui.model.listeners.BottomSheetValidateResultListener
import com.payu.ui.model.listeners.OfferApplyListener
import com.payu.ui.model.listeners.OnOtherPaymentOptionsAdapterListener

/**
 * The other payment modes of the L1 screen (cards, UPI, net banking, ...). A mode with a valid offer shows an
 * offer tag; clicking it selects the mode and, when it carries the offer, validates the offer on its option.
 */
class OtherPaymentOptionsAdapter(
    private val offerApplyListener: OfferApplyListener,
    private val listener: OnOtherPaymentOptionsAdapterListener,
    private val list: ArrayList<PaymentMode>,
    private val fragmentManager: FragmentManager,
    private val validateApiListener: BottomSheetValidateApiListener,
) : RecyclerView.Adapter<OptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder.create(parent)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val mode = list[position]
        val context = holder.itemView.context
        holder.bind(mode.name, if (mode.isOfferValid) context.getString(R.string.payu_offer_available) else mode.l1OptionSubText)
        holder.itemView.setOnClickListener {
            listener.otherOptionSelected(mode)
            val option = mode.optionDetail?.firstOrNull()
            listener.updateHeaderAmount(option)
            if (mode.isOfferValid && option != null) {
                validateApiListener.validate(option, object : BottomSheetValidateResultListener {
                    override fun onValidateResultListener(isValid: Boolean) {
                        if (!isValid) offerApplyListener.removeOffer(false)
                    }
                })
            }
        }
    }
}
