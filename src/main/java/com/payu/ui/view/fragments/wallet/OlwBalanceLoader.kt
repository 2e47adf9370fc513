/*
 * Shows a bottom sheet, built from the balance-loader layout, while a wallet balance is loaded,
 * and puts the loader text from loaderData into its text view.
 */
package com.payu.ui.view.fragments.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payu.ui.R
import com.payu.ui.model.models.BottomSheetLoaderData

/** The sheet shown while a wallet's balance is fetched: a spinner and the loader text. */
class OlwBalanceLoader(private val loaderData: BottomSheetLoaderData? = null) : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.payu_olw_balance_loader, container, false)
        // With no loaderData the text is set to null, so the text view stays empty.
        view.findViewById<TextView>(R.id.tvLoaderText).text = loaderData?.loaderText
        return view
    }
}
