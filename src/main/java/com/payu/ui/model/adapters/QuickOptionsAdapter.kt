/*
 * Shows each saved mode with a detail of its first option, and on a tap passes the mode and that
 * option through the listener in a fixed order. setQuickOptionList swaps in a new list and redraws
 * every row.
 */
package com.payu.ui.model.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption

/** The saved (quick) options of the L1 screen; a click selects the mode and its first option. */
class QuickOptionsAdapter(
    private var quickOptionList: ArrayList<PaymentMode>,
    private val listener: OnQuickOptionAdapterListener,
) : RecyclerView.Adapter<OptionViewHolder>() {

    /**
     * The calls arrive in declaration order on each click; the last two are skipped when the mode
     * has no options.
     */
    interface OnQuickOptionAdapterListener {
        fun onItemClick(paymentOption: PaymentMode)
        fun setSelectedPaymentMode(paymentMode: PaymentMode)
        fun updateSelectedPaymentOption(paymentOption: PaymentOption)
        fun updateHeaderAmount(paymentOption: PaymentOption, resetTotal: Boolean)
    }

    fun setQuickOptionList(list: ArrayList<PaymentMode>) {
        quickOptionList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder.create(parent)

    override fun getItemCount() = quickOptionList.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val mode = quickOptionList[position]
        val option = mode.optionDetail?.firstOrNull()
        // The sub text uses the card number for a card, otherwise the VPA for UPI, otherwise the
        // bank name. A card with no number falls through to the bank name.
        holder.bind(mode.name, option?.let { (it as? com.payu.base.models.CardOption)?.cardNumber ?: (it as? com.payu.base.models.UPIOption)?.vpa ?: it.bankName })
        holder.itemView.setOnClickListener {
            listener.onItemClick(mode)
            listener.setSelectedPaymentMode(mode)
            if (option != null) {
                listener.updateSelectedPaymentOption(option)
                // resetTotal is always false from this list.
                listener.updateHeaderAmount(option, false)
            }
        }
    }
}
