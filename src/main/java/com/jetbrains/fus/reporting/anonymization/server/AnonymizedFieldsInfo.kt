/*
 * Names one event and the set of field names to anonymize for it.
 */
package com.jetbrains.fus.reporting.anonymization.server

data class AnonymizedFieldsInfo(
  val event: String,
  val fields: Set<String>
)
