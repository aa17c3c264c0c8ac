/*
 * Builds an anonymized copy of a log record. Event data fields listed in the storage for the
 * record's group, event and recorder are passed to LogAnonymizer in SERVER mode with the given
 * salt. The session and every id value are also anonymized, while all other record parts are
 * carried over unchanged.
 */
package com.jetbrains.fus.reporting.anonymization.server

import com.jetbrains.fus.reporting.anonymization.LogAnonymizer

class LambdaLogAnonymizer(
  private val fieldsToAnonymizeStorage: LambdaFieldsToAnonymizeStorage,
  salt: ByteArray,
) {

  private val anonymizer = LogAnonymizer(salt, LogAnonymizer.Mode.SERVER)

  private fun anonymizeEvent(event: Event, groupId: String, recorderId: String): Event {
    val fieldsToAnonymize = fieldsToAnonymizeStorage.getFieldsToAnonymize(groupId, event.id, recorderId)
    val anonymizedData = HashMap<String, Any>()
    for ((field, value) in event.data) {
      // Only listed fields, and maps holding a listed dotted path, are hashed; every other value is
      // copied into the new map as is.
      val anonymized = if (fieldsToAnonymize.any { it == field || it.startsWith("$field.") }) {
        // For example, with {"a.b"} listed, field "a" matches through the "a." prefix, but field
        // "ab" does not.
        anonymizer.anonymizeValue(field, value, fieldsToAnonymize)
      } else value
      anonymizedData[field] = anonymized
    }
    return Event(event.id, event.count, anonymizedData)
  }

  /**
   * Keeps every key and replaces each value with its anonymized form.
   */
  private fun anonymizeIds(ids: Map<String, String>): Map<String, String> {
    val anonymized = HashMap<String, String>()
    for ((k, v) in ids) {
      anonymized[k] = anonymizer.anonymize(v)
    }
    return anonymized
  }

  fun anonymizeRecord(record: LogRecord): LogRecord {
    val recorder = record.recorder.copy()
    val event = anonymizeEvent(record.event, record.group.id, record.recorder.id)
    // A null session stays null.
    val session = record.session?.let { anonymizer.anonymize(it) }
    val ids = anonymizeIds(record.ids)
    val group = record.group.copy()

    return LogRecord(
      recorder,
      record.product,
      record.country,
      record.internal,
      record.build,
      session,
      record.time,
      ids,
      event,
      group,
      record.bucket,
      record.system_data,
      record.client_data,
      record.trace_data
    )
  }
}
