/*
 * Lists saved modes using the first option of each for the row text. A tap on a row's delete icon
 * reports that row's position and the option to the listener; any removal is left to the listener.
 */
package com.payu.ui.model.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.CardOption
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.UPIOption
import com.payu.ui.R

/** The saved modes of the manage screen, each with a delete icon that reports its position and option. */
class SavedOptionsListAdapter(private val modes: ArrayList<PaymentMode>, private val listener: SavedOptionsListener) :
    RecyclerView.Adapter<OptionViewHolder>() {

    interface SavedOptionsListener {
        fun onDeleteClicked(position: Int, option: PaymentOption)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder.create(parent, R.layout.payu_item_saved_option)

    override fun getItemCount() = modes.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = modes[position].optionDetail?.firstOrNull()
        // The title falls back to the option's bank name when the mode has no name. The sub text
        // follows the card number, then VPA, then bank name chain.
        holder.bind(modes[position].name ?: option?.bankName, (option as? CardOption)?.cardNumber ?: (option as? UPIOption)?.vpa ?: option?.bankName)
        holder.itemView.findViewById<View>(R.id.ivDelete).setOnClickListener {
            // A mode without options ignores the delete tap. The position is taken at click time
            // and is -1 if the row is gone.
            option?.let { listener.onDeleteClicked(holder.bindingAdapterPosition, it) }
        }
    }
}
