/*
 * Exercises the server-side anonymizer with metadata listing file and the nested meta.path for
 * event open of group g, recorded by FUS. Ids are hashed with the server marker whatever the
 * recorder, while event fields are hashed only when the recorder matches.
 */
package com.jetbrains.fus.reporting.anonymization.server

import com.jetbrains.fus.reporting.anonymization.ABC
import com.jetbrains.fus.reporting.anonymization.SALT
import com.jetbrains.fus.reporting.anonymization.SESSION
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class LambdaLogAnonymizerTest {
  private val anonymizer = LambdaLogAnonymizer(
    LambdaFieldsToAnonymizeStorage(
      MultipleProductsGroupsAnonymizationInfo(
        listOf(MultipleProductsGroupAnonymizationInfo("g", "FUS", listOf(AnonymizedFieldsInfo("open", setOf("file", "meta.path"))))),
        "1"
      )
    ),
    SALT
  )

  /**
   * The device id already carries the client marker and machine does not, so both server id cases
   * are covered.
   */
  private fun record(recorderId: String, session: String?) = LogRecord(
    Recorder(recorderId, "1"), "IU", "NL", false, "1.0", session, 1L, mapOf("device" to "abc#C", "machine" to "abc"),
    Event("open", "1", mapOf("file" to "abc", "size" to "abc", "meta" to mapOf("path" to "abc"))), Group("g", "1", true), "0", null, null, null
  )

  @Test
  fun `anonymizes a log record`() {
    val result = anonymizer.anonymizeRecord(record("FUS", "session"))
    assertEquals("$SESSION#S", result.session)
    assertEquals(mapOf("device" to "$ABC#C#S", "machine" to "$ABC#S"), result.ids)
    // meta.path reaches into the nested map, while the unlisted size stays plain.
    assertEquals(mapOf("file" to "$ABC#S", "size" to "abc", "meta" to mapOf("path" to "$ABC#S")), result.event.data)
  }

  @Test
  fun `fields apply only when the recorder matches, ids are always hashed`() {
    val result = anonymizer.anonymizeRecord(record("other", null))
    // A null session stays null instead of being hashed.
    assertNull(result.session)
    assertEquals(mapOf("device" to "$ABC#C#S", "machine" to "$ABC#S"), result.ids)
    assertEquals(mapOf("file" to "abc", "size" to "abc", "meta" to mapOf("path" to "abc")), result.event.data)
  }
}
