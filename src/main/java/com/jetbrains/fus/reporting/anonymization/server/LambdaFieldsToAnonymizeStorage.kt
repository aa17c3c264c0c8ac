/*
 * Maps a group, event and recorder triple to the field names whose values must be anonymized. The
 * map is filled once from the metadata given to the constructor, and callers then query it per
 * event.
 */
package com.jetbrains.fus.reporting.anonymization.server

class LambdaFieldsToAnonymizeStorage(initialMetadata: MultipleProductsGroupsAnonymizationInfo) {

  /**
   * Data-class equality means a lookup matches only when all three ids are equal.
   */
  private data class Event(val groupId: String, val eventId: String, val recorderId: String)

  private val fieldsToAnonymize: MutableMap<Event, Set<String>> = HashMap()

  init {
    updateAnonymizedFields(initialMetadata)
  }

  fun getFieldsToAnonymize(groupId: String, eventId: String, recorderId: String): Set<String> {
    val key = Event(groupId, eventId, recorderId)
    return fieldsToAnonymize[key] ?: emptySet()
  }

  private fun updateAnonymizedFields(descriptors: MultipleProductsGroupsAnonymizationInfo) {
    fieldsToAnonymize.clear()
    for (info in descriptors.groups) {
      val groupId = info.id
      val recorderId = info.recorder
      // A group with no anonymized_fields list adds no keys.
      val anonymizedFields = info.anonymized_fields ?: listOf()
      for (anonymizationInfo in anonymizedFields) {
        val fields = anonymizationInfo.fields
        // Empty field sets are never stored, and such events read back as emptySet. If a key
        // appears twice, the later set replaces the earlier one.
        if (fields.isNotEmpty()) {
          val key = Event(groupId, anonymizationInfo.event, recorderId)
          fieldsToAnonymize[key] = fields
        }
      }
    }
  }
}
