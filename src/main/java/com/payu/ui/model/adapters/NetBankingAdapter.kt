/*
 * Every setter stores its piece of state and calls rebuild, which flattens the pieces into one row
 * list and redraws the whole list. Typing in the search row runs the bank filter, whose published
 * result replaces shownBanks and rebuilds. A tap on an option goes through onOptionClicked, which
 * updates selectedOption and calls the listeners. Rows compare the option to selectedOption by
 * identity to draw the highlight. An equal but different object from a new list is not
 * highlighted.
 */
package com.payu.ui.model.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.EMIOption
import com.payu.base.models.InternalConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.ui.R
import com.payu.ui.model.listeners.OnBankAdapterListener
import com.payu.ui.model.listeners.OnNetBankingAdapterListener
import com.payu.ui.model.listeners.OnOfferDetailsListener
import com.payu.ui.model.listeners.ValidateOfferResultListener
import com.payu.ui.model.models.AdapterViewSections

/**
 * The list of a payment type's options (banks, UPI apps, EMI plans, wallets): first the sections the screen adds
 * (login, offer, search, summary, ...), then TPV accounts and UPI collect, the top banks, the all-banks title, the
 * banks (filtered by the search text), and the offer options. A tap selects or unselects an option.
 */
class NetBankingAdapter(
    private val paymentState: PaymentState?,
    private val bankListener: OnBankAdapterListener,
    private val offerListener: OnOfferDetailsListener,
    private val netBankingListener: OnNetBankingAdapterListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /** One row: a section, or an option (top bank, bank, offer, SKU offer), or the all-banks title. */
    private class Row(val section: AdapterViewSections? = null, val option: PaymentOption? = null, val kind: Int = 0, val text: String? = null)

    /**
     * Screen sections in the order they were added; each becomes one row at the top.
     */
    private val sections = ArrayList<AdapterViewSections>()
    private var tpvAccountView: AdapterViewSections.TpvAccountView? = null
    private var upiCollectView: AdapterViewSections.AddNewCard? = null
    private var topBanks: AdapterViewSections.TopBanks? = null
    /**
     * Defaults to true, so top banks show as soon as updateTopBanks supplies them.
     */
    private var displayTopBanks = true
    private var hideSearchView = false
    /**
     * allBanks is the full list the filter searches; shownBanks is the filtered part that becomes
     * rows.
     */
    private var allBanks: ArrayList<PaymentOption>? = null
    private var shownBanks: List<PaymentOption>? = null
    private var offerOptions: ArrayList<PaymentOption>? = null
    private var skuOfferOptions: ArrayList<PaymentOption>? = null
    private var showOfferInUpiCollect = false
    private var showTezOmni = false
    private var allBanksIcon: Int? = null
    private var allBanksText: String? = null
    /**
     * Set through setOfferUpdated and cleared by the next setBankListData, which then drops the
     * selection once.
     */
    private var offerUpdated = false
    /**
     * Compared by identity in onBindViewHolder and onOptionClicked.
     */
    private var selectedOption: PaymentOption? = null
    private var rows: List<Row> = emptyList()

    /**
     * Rows are built in a fixed order: sections, TPV account, UPI collect, top banks, title,
     * banks, offers, SKU offers. Any change therefore shifts the positions of later rows.
     */
    private fun rebuild() {
        val list = ArrayList<Row>()
        // The search section is left out while hideSearchView is set; the other sections always
        // stay.
        sections.filter { it !is AdapterViewSections.SearchSection || !hideSearchView }.forEach { list.add(Row(it)) }
        tpvAccountView?.let { list.add(Row(it)) }
        upiCollectView?.let { list.add(Row(it)) }
        if (displayTopBanks) topBanks?.banks?.forEach { list.add(Row(option = it, kind = TOP)) }
        // The title shows before any bank list is loaded (allBanks null) or while the filter
        // leaves at least one bank. For example, with banks A and B loaded and the search text
        // "zz", shownBanks is empty and the title is hidden as well.
        allBanksText?.takeIf { allBanks == null || !shownBanks.isNullOrEmpty() }?.let { list.add(Row(text = it)) }
        shownBanks?.forEach { list.add(Row(option = it, kind = BANK)) }
        offerOptions?.forEach { list.add(Row(option = it, kind = OFFER)) }
        skuOfferOptions?.forEach { list.add(Row(option = it, kind = SKU)) }
        rows = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * Only a search section gets its own view type. Every other row, whether section, option or
     * title, uses the shared option row layout.
     */
    override fun getItemViewType(position: Int) = if (rows[position].section is AdapterViewSections.SearchSection) SEARCH else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == SEARCH) SearchHolder(LayoutInflater.from(parent.context).inflate(R.layout.payu_item_search, parent, false))
        else OptionViewHolder.create(parent)

    /**
     * Search rows keep the holder built in SearchHolder and are skipped here. Each other row
     * resets its click listener first, because recycled holders would otherwise keep a listener
     * from an earlier row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is OptionViewHolder) return
        val row = rows[position]
        val context = holder.itemView.context
        val option = row.option
        holder.itemView.isSelected = option != null && option === selectedOption
        holder.itemView.setOnClickListener(null)
        when {
            option != null -> {
                // An option's own non-empty error takes precedence over the bank-down notice; with
                // neither, the sub text is hidden.
                val sub = option.error?.takeIf { it.isNotEmpty() }
                    ?: if (option.isBankDown) context.getString(R.string.payu_bank_down) else null
                holder.bind(option.bankName, sub)
                holder.itemView.setOnClickListener { onOptionClicked(option, row.kind) }
            }
            row.section is AdapterViewSections.Offer -> {
                holder.bind(context.getString(R.string.payu_offer_applied), context.getString(R.string.payu_remove))
                holder.itemView.setOnClickListener { offerListener.removeOffers() }
            }
            row.section is AdapterViewSections.AddNewCard -> {
                val section = row.section
                // A UPI collect row shows the offer-available text instead of its subtitle while
                // showOfferInUpiCollect is set.
                holder.bind(section.title, if (section.isUpiCollect && showOfferInUpiCollect) context.getString(R.string.payu_offer_available) else section.subTitle)
                holder.name.setCompoundDrawablesWithIntrinsicBounds(section.drawableStart, 0, 0, 0)
                // Only a UPI collect row is clickable; other add-new sections are shown without a
                // click action.
                if (section.isUpiCollect) holder.itemView.setOnClickListener { netBankingListener.addNewCard() }
            }
            row.section is AdapterViewSections.LoginSection -> {
                holder.bind(row.section.title, row.section.subTitle)
                holder.itemView.setOnClickListener { netBankingListener.showLoginSettings() }
            }
            // Any other section type shows only its title and subtitle and takes no click.
            row.section != null -> holder.bind(row.section.title, row.section.subTitle)
            else -> {
                // The only rows with neither section nor option are the all-banks title, so this
                // draws the title with its icon (0 means no icon).
                holder.bind(row.text, null)
                holder.name.setCompoundDrawablesWithIntrinsicBounds(allBanksIcon ?: 0, 0, 0, 0)
            }
        }
    }

    /**
     * A SKU offer only opens its sheet and leaves the selection as it is. A bank-down option still
     * shows its notice and then goes on to be selected.
     */
    private fun onOptionClicked(option: PaymentOption, kind: Int) {
        val isTop = kind == TOP
        if (kind == SKU) {
            offerListener.showSkuBottomSheet(true)
            return
        }
        if (option.isBankDown) {
            bankListener.showSnackBar(option.bankName, R.drawable.verification, R.color.payu_color_FCE9E9)
        }
        bankListener.clearFocus(null)
        // A second tap on the selected option unselects it. An EMI option with sub-options opens
        // them and does not become the selected option.
        if (option === selectedOption) {
            selectedOption = null
            bankListener.itemUnSelected(isTop)
        } else if (option is EMIOption && option.optionList != null) {
            bankListener.emiSelected(option, false)
        } else {
            // selectedOption is set before the listeners are called, so a redraw they trigger
            // already shows the highlight. itemSelected reads the offer validity stored at that
            // moment, not the reply to validateOffer, which arrives later through
            // showChangeOfferView.
            selectedOption = option
            // selects the option on the screen and the checkout, and checks it against the user's offer
            bankListener.validateOffer(option, object : ValidateOfferResultListener {
                override fun onValidateOfferResponse(isValid: Boolean) = bankListener.showChangeOfferView(isValid, isTop)
            })
            bankListener.itemSelected(option, InternalConfig.selectedOfferInfo?.isValid == true, isTop)
            bankListener.fetchCf(option)
        }
        // Redraws every row so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged()
    }

    /**
     * Each text change filters the bank list again, including an empty text, which brings back all
     * banks.
     */
    private inner class SearchHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<EditText>(R.id.search_src_text).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = filter.filter(s)
            })
        }
    }

    /** Keeps the banks whose name holds the search text (case ignored). */
    private inner class BankFilter : Filter() {
        /**
         * Runs on the Filter's worker thread and reads allBanks there. A blank text keeps every
         * bank; otherwise the trimmed text is matched ignoring case, so "  sbi " matches "SBI
         * Bank", and a bank with no name never matches.
         */
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = allBanks.orEmpty().filter { constraint.isNullOrBlank() || it.bankName?.contains(constraint.trim(), true) == true }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A result that is not a list leaves shownBanks null, which removes the bank rows and,
            // with banks loaded, the title too.
            shownBanks = results?.values as? List<PaymentOption>
            rebuild()
        }
    }

    private val bankFilter = BankFilter()

    override fun getFilter(): Filter = bankFilter

    fun addSection(section: AdapterViewSections) {
        sections.add(section)
        rebuild()
    }

    /** Removes the section's kind: the screen keeps one of each and finds it by kind, not by the instance shown. */
    fun removeSections(section: AdapterViewSections) {
        // Every section of the same class is removed. The UPI collect view lives in its own field,
        // so it is cleared only when that exact instance is passed.
        sections.removeAll { it.javaClass == section.javaClass }
        if (section === upiCollectView) upiCollectView = null
        rebuild()
    }

    /**
     * Returns a position in rows, counting every row before it, or -1 when this instance is not
     * shown.
     */
    fun findIndexOfSection(section: AdapterViewSections): Int = rows.indexOfFirst { it.section === section }

    /**
     * Swaps the row at a rows position, and the matching entry in sections, without a rebuild or
     * notify. The other rows keep their places.
     */
    fun updateSection(index: Int, section: AdapterViewSections) {
        val at = sections.indexOf(rows.getOrNull(index)?.section)
        if (at != -1) sections[at] = section
        rows = rows.toMutableList().also { it[index] = Row(section) }
    }

    fun setOfferUpdated(updated: Boolean) {
        offerUpdated = updated
    }

    /**
     * Drops the bank list and the selection. With allBanks null again, the title row shows once
     * more if text is set.
     */
    fun setClearBankAdapter() {
        allBanks = null
        shownBanks = null
        selectedOption = null
        rebuild()
    }

    fun setResetBankSelection() {
        selectedOption = null
        rebuild()
    }

    fun setDisplayTopBanks(display: Boolean) {
        displayTopBanks = display
        rebuild()
    }

    fun setHideSearchView(hide: Boolean?) {
        hideSearchView = hide == true
        rebuild()
    }

    /**
     * Only the view is kept; isUpi and showTiles are not stored.
     */
    fun setTpvAccountInfoView(view: AdapterViewSections.TpvAccountView, isUpi: Boolean, showTiles: Boolean) {
        tpvAccountView = view
        rebuild()
    }

    fun setUpiCollectView(view: AdapterViewSections.AddNewCard) {
        upiCollectView = view
        rebuild()
    }

    fun setOfferListData(list: ArrayList<PaymentOption>) {
        offerOptions = list
        rebuild()
    }

    fun setSkuOfferListData(list: ArrayList<PaymentOption>) {
        skuOfferOptions = list
        rebuild()
    }

    fun setShowOfferViewInUPICollect(show: Boolean?) {
        showOfferInUpiCollect = show == true
        rebuild()
    }

    /**
     * Stores the flag without a rebuild.
     */
    fun setShowTezOmniView(show: Boolean?) {
        showTezOmni = show == true
    }

    fun setAllBanksIcon(icon: Int?) {
        allBanksIcon = icon
        rebuild()
    }

    fun setAllBanksText(text: String) {
        allBanksText = text
        rebuild()
    }

    /** Shows the option's error on its row (the same option object, or the one with its bank name). */
    fun setErrorOnBankListItem(option: PaymentOption) {
        (allBanks.orEmpty() + topBanks?.banks.orEmpty()).filter { it === option || it.bankName == option.bankName }
            .forEach { it.error = option.error }
        rebuild()
    }

    /**
     * Replaces both the full and the filtered list, so search text already typed is not applied
     * until it changes again.
     */
    fun setBankListData(list: ArrayList<PaymentOption>?) {
        if (offerUpdated) {
            selectedOption = null
            offerUpdated = false
        }
        allBanks = list
        shownBanks = list
        rebuild()
    }

    fun updateTopBanks(section: AdapterViewSections.TopBanks) {
        topBanks = section
        rebuild()
    }

    /**
     * ROW and SEARCH are view types; TOP to SKU are row kinds, with 0 for sections and the title.
     * SEARCH and TOP share the value 1 but are never compared with each other.
     */
    companion object {
        private const val ROW = 0
        private const val SEARCH = 1
        private const val TOP = 1
        private const val BANK = 2
        private const val OFFER = 3
        private const val SKU = 4
    }
}
