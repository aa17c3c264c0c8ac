/*
 * Bundles group anonymization entries under a version, with groups defaulting to empty.
 */
package com.jetbrains.fus.reporting.anonymization.server

data class MultipleProductsGroupsAnonymizationInfo(
  val groups: List<MultipleProductsGroupAnonymizationInfo> = emptyList(),
  val version: String
)
