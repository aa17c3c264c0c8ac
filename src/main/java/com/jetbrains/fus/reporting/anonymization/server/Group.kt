/*
 * Holds a group's id, version and boolean state as plain values.
 */
package com.jetbrains.fus.reporting.anonymization.server

data class Group(
  val id: String,
  val version: String,
  val state: Boolean,
)
