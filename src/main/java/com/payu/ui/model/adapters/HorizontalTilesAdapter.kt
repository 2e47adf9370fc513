package com.payu.ui.model.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Plain text tiles in a row (the TPV bank accounts of the L1 screen). */
class HorizontalTilesAdapter(private val tiles: ArrayList<String>) : RecyclerView.Adapter<OptionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder.create(parent, com.payu.ui.R.layout.payu_item_tile)

    override fun getItemCount() = tiles.size

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) = holder.bind(tiles[position], null)
}
