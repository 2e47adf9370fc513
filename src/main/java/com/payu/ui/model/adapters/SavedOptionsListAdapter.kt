package com.payu.ui.model.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption

/** The saved options to manage; a long press or click on a row asks to delete its option. */
class SavedOptionsListAdapter(private val list: ArrayList<PaymentMode>, private val listener: SavedOptionsListener) :
    RecyclerView.Adapter<OptionViewHolder>() {

    interface SavedOptionsListener {
        fun onDeleteClicked(position: Int, option: PaymentOption)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder.create(parent)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = list[position].optionDetail?.firstOrNull()
        holder.bind(list[position].name, option?.bankName)
        holder.itemView.setOnClickListener { option?.let { listener.onDeleteClicked(holder.bindingAdapterPosition, it) } }
    }
}
