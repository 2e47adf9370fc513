/*
 * Shared view holder for the checkout adapters: it finds a name and a sub-text view once and binds
 * two strings. create inflates either the default option row or the layout a caller passes.
 */
package com.payu.ui.model.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.ui.R

/** One row or tile of the checkout lists: a name and a sub text. */
class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.tvName)
    val subText: TextView = view.findViewById(R.id.tvSubText)

    /**
     * The sub text is hidden when null or empty, so bind("HDFC", "") shows the name alone.
     */
    fun bind(title: CharSequence?, sub: CharSequence?) {
        name.text = title
        subText.text = sub
        subText.visibility = if (sub.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Any layout passed here must contain tvName and tvSubText, since both are looked up in
         * the constructor.
         */
        fun create(parent: ViewGroup, layout: Int = R.layout.payu_item_option) =
            OptionViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }
}
