/*
 * Prunes a caller-owned list of payment product details down to the wanted categories, and checks
 * whether a UPI entry's category is one of three payment state names; neither method keeps any
 * state.
 */
package com.payu.checkoutpro.handlers

import com.payu.base.models.PaymentState
import com.payu.india.Model.PaymentProductDetails
import com.payu.india.Model.Upi

object PaymentCategoryFilter {

    /**
     * Removes every entry whose category matches none of the given categories (case-insensitive).
     */
    fun filterByCategories(list: java.util.ArrayList<*>, categories: Array<out String?>) {
        if (list.size > 0) {
            val iterator: MutableIterator<Any?> = list.iterator()
            while (iterator.hasNext()) {
                val currModel = iterator.next() as PaymentProductDetails
                var matched = false
                // With an empty categories array nothing matches, so every entry is removed; a
                // null category matches only entries whose own category is null.
                for (category in categories) {
                    if (category.equals(currModel.category, ignoreCase = true)) {
                        matched = true
                        break
                    }
                }
                if (!matched) {
                    iterator.remove()
                }
            }
        }
    }

    fun isSupportedUpi(upiPackage: Upi): Boolean {
        // Unlike the filter above, this comparison is exact and case-sensitive.
        return listOf(PaymentState.Default.name, PaymentState.INTENT.name, PaymentState.VPAEligibility.name).contains(upiPackage.category)
    }
}
