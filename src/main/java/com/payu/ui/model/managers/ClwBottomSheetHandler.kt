package com.payu.ui.model.managers

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.payu.ui.R
import com.payu.ui.model.widgets.RoundedCornerBottomSheet

/**
 * Fills the load-and-pay sheet of a closed-loop or Sodexo card: the card, its balance and the amount to
 * load (prefilled with what the balance lacks). Proceed hands the entered amount, a Double, to [listener].
 */
class ClwBottomSheetHandler(
    private val context: Context?,
    private val listener: (Any?) -> Unit,
    private val bankName: String?,
    private val balance: String,
    private val amount: String,
) : RoundedCornerBottomSheet.OnBottomSheetListener {

    override fun getInflatedView(view: View, bottomSheet: RoundedCornerBottomSheet) {
        val ctx = context ?: view.context
        view.findViewById<TextView>(R.id.tvBankName)?.text = bankName
        view.findViewById<TextView>(R.id.tvBalance)?.text = ctx.getString(R.string.payu_balance_text, balance)
        val due = (amount.toDoubleOrNull() ?: 0.0) - (balance.toDoubleOrNull() ?: 0.0)
        val amountField = view.findViewById<EditText>(R.id.etLoadAmount)
        amountField?.setText(if (due > 0) due.toString() else "")
        view.findViewById<Button>(R.id.btnLoadAndPay)?.setOnClickListener {
            val entered = amountField?.text?.toString()?.toDoubleOrNull()
            if (entered == null || entered <= 0) {
                amountField?.error = ctx.getString(R.string.payu_enter_valid_amount)
            } else {
                listener(entered)
                bottomSheet.dismiss()
            }
        }
    }

    override fun bottomSheetAttach() {}

    override fun bottomSheetDetach() {}

    override fun handleBottomSheetClose() {}
}
