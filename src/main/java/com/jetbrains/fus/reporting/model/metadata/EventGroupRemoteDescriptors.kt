/*
 * Group metadata naming, per event id, the data fields to anonymize; group ids, field lists and
 * field sets may each be null.
 */
package com.jetbrains.fus.reporting.model.metadata

data class EventGroupRemoteDescriptors(val groups: List<EventGroupRemoteDescriptor>) {
  data class EventGroupRemoteDescriptor(
    val id: String?,
    val anonymized_fields: List<AnonymizedFields>?
  )

  data class AnonymizedFields(val event: String, val fields: Set<String>?)
}
