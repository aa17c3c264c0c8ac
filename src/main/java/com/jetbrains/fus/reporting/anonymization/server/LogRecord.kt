/*
 * Holds one log record: its recorder, product, build, session, ids, event, group and optional data
 * maps.
 */
package com.jetbrains.fus.reporting.anonymization.server

/**
 * Only session, ids and event are var, so only they can be reassigned after construction.
 */
data class LogRecord(
  val recorder: Recorder,
  val product: String,
  val country: String,
  val `internal`: Boolean?,
  val build: String,
  var session: String?,
  val time: Long,
  var ids: Map<String, String>,
  var event: Event,
  val group: Group,
  val bucket: String,
  val system_data: Any?,
  val client_data: Map<String, Any>?,
  val trace_data: Any?
)
