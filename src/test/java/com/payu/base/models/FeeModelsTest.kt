/*
 * Checks that fee models survive being written to and read back from a Parcel, and how
 * BinBaseDetails compares for equality.
 */
package com.payu.base.models

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeeModelsTest {
    /**
     * Writes the value, rewinds to position 0 to read it back as the same class, and recycles the
     * parcel in finally even when reading fails.
     */
    private fun <T : Parcelable> roundTrip(value: T): T? {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(value, 0)
            parcel.setDataPosition(0)
            return parcel.readParcelable(javaClass.classLoader, value.javaClass)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun feeModelsSurviveParcelAndBinDetailsCompareByValue() {
        val charge = AdditionalCharge("10.00", "1.80")
        assertEquals(charge, roundTrip(charge))
        val fees = CFandAdditionalCharges(hashMapOf("CC" to FeeCombinations()), null, charge)
        val back = roundTrip(fees)!!
        // The map key survives the round trip; the FeeCombinations value is read back but not
        // compared.
        assertEquals(listOf("CC"), back.feeCombinations!!.keys.toList())
        assertEquals(charge, back.additionalCharge)

        val bin = CardBinInfo()
        // Two BinBaseDetails built from the same CardBinInfo are equal, while one built from a
        // separately created CardBinInfo is not.
        assertEquals(BinBaseDetails(bin), BinBaseDetails(bin))
        assertNotEquals(BinBaseDetails(bin), BinBaseDetails(CardBinInfo()))
    }
}
