/*
 * Defines the closed set of row kinds a bank list adapter can branch on with an exhaustive when.
 * The base title and subTitle return null, and each subclass that has text overrides them, either
 * with a constructor property or with a getter that reads its own fields.
 */
package com.payu.ui.model.models

import androidx.fragment.app.FragmentManager
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.ui.model.listeners.OnBankAdapterListener
import com.payu.ui.model.listeners.OnOfferDetailsListener

/** The extra rows a bank list shows above its banks; [title] and [subTitle] are what the row shows. */
sealed class AdapterViewSections {
    /**
     * These are getters with no backing field, so every read recomputes the value and nothing is
     * cached.
     */
    open val title: String? get() = null
    open val subTitle: String? get() = null

    /**
     * Both fields are var, so updating timerString changes subTitle on the next read without
     * building a new section.
     */
    class LoginSection(var timerString: String?, var phoneNumber: String?) : AdapterViewSections() {
        override val title get() = phoneNumber
        override val subTitle get() = timerString
    }

    /**
     * Offer and SearchSection carry no data, and their title and subTitle stay null.
     */
    class Offer : AdapterViewSections()

    class SearchSection : AdapterViewSections()

    class OTMMessageView(override val title: String, override val subTitle: String) : AdapterViewSections()

    /**
     * The title joins the accounts with ", ": ["1234", "5678"] reads "1234, 5678", and an empty
     * list gives "".
     */
    class TpvAccountView(val accounts: ArrayList<String>) : AdapterViewSections() {
        override val title get() = accounts.joinToString()
    }

    class AddNewCard(
        override val title: String?,
        override val subTitle: String?,
        val titleVisible: Boolean,
        val isUpiCollect: Boolean,
        val drawableStart: Int,
        val drawableEnd: Int = 0,
        val isVisibleDownChevron: Boolean,
        val isToHeader: Boolean,
        val bgVisible: Boolean,
    ) : AdapterViewSections()

    class TopBanks(
        val paymentType: PaymentType,
        val banks: ArrayList<PaymentOption>,
        val paymentState: PaymentState?,
        val fragmentManager: FragmentManager,
        val bankListener: OnBankAdapterListener,
        val offerListener: OnOfferDetailsListener,
    ) : AdapterViewSections()

    class Summary(override val title: String) : AdapterViewSections()
}
