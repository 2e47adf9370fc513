package com.payu.ui.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.ui.R
import com.payu.ui.model.adapters.OptionViewHolder

/** All saved cards of the user ("PayUSavedCards"), opened from the L1 screen's show-all. */
class SavedCardsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_saved_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cards = arguments?.getParcelableArrayList<PaymentMode>("PayUSavedCards").orEmpty().filter { it.type == PaymentType.CARD }
        view.findViewById<RecyclerView>(R.id.rcvSavedOptions).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<OptionViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder.create(parent)
                override fun getItemCount() = cards.size
                override fun onBindViewHolder(holder: OptionViewHolder, position: Int) =
                    holder.bind(cards[position].name, (cards[position].optionDetail?.firstOrNull() as? com.payu.base.models.CardOption)?.cardNumber)
            }
        }
    }
}
