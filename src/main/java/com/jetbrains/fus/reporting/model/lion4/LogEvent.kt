/*
 * One logged event; ids and action data are string-keyed maps, and internal, session, system_data
 * and client_data may be null.
 */
package com.jetbrains.fus.reporting.model.lion4

data class LogEvent(
  val recorder: LogEventRecorder,
  val product: String,
  val ids: Map<String, String>,
  val `internal`: Boolean?,
  val time: Long,
  val build: String,
  val session: String?,
  val group: LogEventGroup,
  val bucket: String,
  val event: LogEventAction,
  val system_data: Any?,
  val client_data: Map<String, Any>?
)
