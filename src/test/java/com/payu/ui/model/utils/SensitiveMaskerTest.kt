/*
 * Masks card number digits except the last two, masks the CVV fully, and keeps empty, unlisted and
 * numeric values as they are.
 */
package com.payu.ui.model.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class SensitiveMaskerTest {

    @Test
    fun masksCardAndContactValuesAndKeepsTheRest() {
        val json = """{"card_number" : "4111111111111111", "CCVV":"123", "email":"", "amount": "10.00", "phone": 98765}"""
        assertEquals(
            """{"card_number":"**************11", "CCVV":"***", "email":"", "amount":"10.00", "phone": 98765}""",
            SensitiveMasker.maskSensitiveData(json)
        )
    }
}
