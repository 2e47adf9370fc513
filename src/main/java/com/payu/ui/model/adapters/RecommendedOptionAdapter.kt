/*
 * Shows one tile per mode with its name and L1 sub text. Clicks go to a single callback set from
 * outside, which receives the clicked view, the mode and the current position.
 */
package com.payu.ui.model.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode

/** The recommended tiles of the L1 screen; a click goes to the listener with the tile's mode and position. */
class RecommendedOptionAdapter(private val list: ArrayList<PaymentMode>) : RecyclerView.Adapter<OptionViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called; taps before then do nothing.
     */
    private var onItemClick: ((android.view.View?, PaymentMode, Int) -> Unit?)? = null

    fun setOnItemClickListener(listener: (android.view.View?, PaymentMode, Int) -> Unit?) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder.create(parent, com.payu.ui.R.layout.payu_item_tile)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val mode = list[position]
        holder.bind(mode.name, mode.l1OptionSubText)
        // The position is read at click time rather than at bind time, so it follows later moves.
        // It is -1 (NO_POSITION) if the item has been removed.
        holder.itemView.setOnClickListener { onItemClick?.invoke(it, mode, holder.bindingAdapterPosition) }
    }
}
