/*
 * Pins down LogAnonymizer's client and server markers, its rejection of an empty salt, and how
 * anonymizeValue walks maps and lists by dotted key path.
 */
package com.jetbrains.fus.reporting.anonymization

import com.jetbrains.fus.reporting.model.exceptions.FusReportingException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class LogAnonymizerTest {
    private val client = LogAnonymizer(SALT)
    private val server = LogAnonymizer(SALT, LogAnonymizer.Mode.SERVER)

    @Test
    fun `client and server modes mark their hashes`() {
        assertEquals("$ABC#C", client.anonymize("abc"))
        assertEquals("$ABC#S", server.anonymize("abc"))
        // An input ending in the client marker is hashed without it, and the result keeps #C
        // before adding #S, so it records both stages.
        assertEquals("$ABC#C#S", server.anonymize("abc#C"))
        assertEquals(" ", server.anonymize(" "))
    }

    @Test
    fun `empty salt throws`() {
        assertFailsWith<FusReportingException> { LogAnonymizer(ByteArray(0)) }
    }

    @Test
    fun `structured values match listed keys by dotted path`() {
        val value = mapOf("s" to "abc", "raw" to "abc", "list" to listOf("abc", null), "n" to 42, "m" to 7)
        // Keys match as field name, dot, map key: a.s hits s but raw stays plain; list items are
        // hashed one by one with nulls kept, and numbers are hashed too.
        val result = client.anonymizeValue("a", value, setOf("a.s", "a.list", "a.n")) as Map<*, *>
        assertEquals("$ABC#C", result["s"])
        assertEquals("abc", result["raw"])
        assertEquals(listOf("$ABC#C", null), result["list"])
        assertEquals("$N42#C", result["n"])
        assertEquals("7", result["m"].toString())
        assertEquals("$ABC#C", client.anonymizeValue("a", "abc", setOf("a")))
    }
}
