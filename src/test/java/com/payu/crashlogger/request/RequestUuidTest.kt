/*
 * Checks that RequestUuid prints a UUID as 32 lowercase hex digits without hyphens and compares
 * equal by value. Given null, it draws a fresh random UUID.
 */
package com.payu.crashlogger.request

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.UUID

class RequestUuidTest {

    @Test
    fun givenIdPrintsAs32HexAndNullGetsARandomOne() {
        val uuid = UUID.fromString("123e4567-e89b-12d3-a456-426614174000")
        assertEquals("123e4567e89b12d3a456426614174000", RequestUuid(uuid).toString())
        assertEquals(RequestUuid(uuid), RequestUuid(UUID.fromString(uuid.toString())))

        val random = RequestUuid(null)
        assertTrue(random.toString().matches(Regex("[0-9a-f]{32}")))
        // Two ids built from null differ, so each one gets its own random value.
        assertNotEquals(random, RequestUuid(null))
    }
}
