/*
 * Checks the salted hash helper that the anonymizers share, and defines the salt and expected
 * digests that the other tests in this package reuse.
 */
package com.jetbrains.fus.reporting.anonymization

import kotlin.test.Test
import kotlin.test.assertEquals

// Worked out apart from the code: printf 'salt<data>' | sha256sum
internal val SALT = "salt".toByteArray()
internal const val ABC = "3681099918be28c95b81e27e7e5c2e4c6a6dea566d2d10e7f49139ebb779eb6f"
internal const val SESSION = "c484311a988a5076bec5f4edf6b839def74503214105e062ce44ae3985bd19c9"
internal const val N42 = "ba5bf48c9d94fef61432ae21b346d1307be9476c9c8e98d111366abbb69d45cd"

class AnonymizerUtilTest {
    @Test
    fun `hashes salt then data with a string or byte salt`() {
        assertEquals(ABC, AnonymizerUtil.anonymize("salt", "abc"))
        assertEquals(ABC, AnonymizerUtil.anonymize(SALT, "abc"))
    }

    @Test
    fun `blank values pass through`() {
        // Empty and whitespace-only input comes back as given, with no hashing and no marker
        // suffix.
        assertEquals("", AnonymizerUtil.anonymize(SALT, ""))
        assertEquals("  ", AnonymizerUtil.anonymize(SALT, "  "))
    }
}
