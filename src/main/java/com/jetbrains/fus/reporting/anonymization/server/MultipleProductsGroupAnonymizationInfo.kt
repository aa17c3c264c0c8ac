/*
 * Describes one group by id and recorder string, with nullable anonymized field entries.
 */
package com.jetbrains.fus.reporting.anonymization.server

data class MultipleProductsGroupAnonymizationInfo(
  val id: String,
  val recorder: String,
  val anonymized_fields: List<AnonymizedFieldsInfo>?
)
