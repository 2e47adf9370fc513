/*
 * Reformats the top-up amount field of a WalletDetailsSheet after each edit and then asks the
 * sheet to refresh its proceed button.
 */
package com.payu.ui.view.fragments.wallet

import android.text.Editable
import android.text.TextWatcher
import com.payu.ui.model.utils.Utils
import com.payu.ui.model.utils.Utils.toDoubleOrZero

class TopUpAmountWatcher(private val owner: WalletDetailsSheet) : TextWatcher {

    // Set while the amount is rewritten, so the callback triggered by setText is skipped
    private var isUpdating = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val editText = owner.topUpAmountInput
        if (editText != null) {
            if (isUpdating || s == null) return
            isUpdating = true

            val cleaned = s.toString()
                .replace("₹", "")
                .replace(",", "")
                .toDoubleOrZero()

            val formatted = Utils.getFormattedAmount(cleaned, owner.requireContext())

            // setText calls back into this method. The flag makes that nested call return early,
            // before updateProceedState, and the outer call runs updateProceedState once the flag
            // is cleared.
            editText.setText(formatted ?: "")
            formatted?.let { editText.setSelection(it.length) }
            isUpdating = false
        }
        owner.updateProceedState()
    }
}
