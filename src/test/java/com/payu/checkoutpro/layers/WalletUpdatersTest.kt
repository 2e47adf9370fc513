/*
 * Checks the three updaters that read sodexoCardInfo from a PayuResponse. Two of them rewrite
 * wallet modes in PayuResponseHolder.paymentModeList and hand back a QuickOptionsModel over that
 * list; SodexoOptionUpdater fills a given OlwPaymentOption and passes it back. A numeric balance
 * gives fetchedStatus 1, while n/a or null gives 0.
 */
package com.payu.checkoutpro.layers

import com.payu.base.models.OlwPaymentOption
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.base.models.QuickOptionsModel
import com.payu.base.models.SodexoCardOption
import com.payu.checkoutpro.utils.PayuResponseHolder
import com.payu.india.Model.Olw.OlwSDKInfo
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.SodexoCardInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class WalletUpdatersTest {
    private fun mode(paymentType: PaymentType) = PaymentMode().apply { type = paymentType }
    /**
     * Every reply carries the error message no card, which the failed OLW case checks.
     */
    private fun reply(balance: String?, info: OlwSDKInfo? = null) =
        PayuResponse().apply { sodexoCardInfo = SodexoCardInfo(balance, info, "no card") }

    @Test
    fun closedLoopAndSodexoWalletsUpdateTheQuickOptions() {
        val clw = mode(PaymentType.CLOSED_LOOP_WALLET)
        // Order matters: the closed-loop mode sits at index 1, and the mode the second updater
        // rebuilds sits at index 2.
        PayuResponseHolder.paymentModeList = arrayListOf(mode(PaymentType.CARD), clw, mode(PaymentType.SODEXO))
        val delivered = ArrayList<QuickOptionsModel?>()
        ClosedLoopWalletUpdater { delivered.add(it) }.invoke(reply("12.50"))
        // The updater puts a SodexoCardOption first in the closed-loop mode and stores the same
        // instance in PayuResponseHolder.
        val option = clw.optionDetail!![0] as SodexoCardOption
        assertSame(option, PayuResponseHolder.sodexoCardOption)
        assertEquals("12.50" to 1, option.balance to option.fetchedStatus)
        ClosedLoopWalletUpdater { delivered.add(it) }.invoke(reply("n/a"))
        assertEquals(0, (clw.optionDetail!![0] as SodexoCardOption).fetchedStatus)

        val sodexo = PayuResponseHolder.paymentModeList!![2]
        SodexoWalletUpdater { delivered.add(it) }.invoke(reply("99"))
        // This updater swaps in a new PaymentMode object at index 2 rather than editing the old
        // one.
        val rebuilt = PayuResponseHolder.paymentModeList!![2]
        assertNotSame(sodexo, rebuilt)
        assertEquals("99", (rebuilt.optionDetail!![0] as SodexoCardOption).balance)
        assertEquals(3, delivered.size)
        // Each QuickOptionsModel wraps the holder's list itself, not a copy.
        delivered.forEach { assertSame(PayuResponseHolder.paymentModeList, it!!.getQuickOptionsList()) }
    }

    @Test
    fun olwOptionStatusFollowsTheReply() {
        val option = OlwPaymentOption()
        val done = ArrayList<OlwPaymentOption?>()
        SodexoOptionUpdater(option) { done.add(it) }.invoke(reply("5", OlwSDKInfo().apply { setMPinSet(true); setCustomerRegistered(true) }))
        assertEquals(listOf(true, true, "5", 1), listOf(option.isMPinSet, option.isCustomerRegistered, option.balance, option.fetchedStatus))
        SodexoOptionUpdater(option) { done.add(it) }.invoke(reply(null))
        // With a null balance and no SDK info, both flags fall to false and the balance to an
        // empty string.
        assertEquals(listOf(false, false, "", 0, "no card"),
            listOf(option.isMPinSet, option.isCustomerRegistered, option.balance, option.fetchedStatus, option.errorMessage))
        assertEquals(listOf(option, option), done)
    }
}
