/*
 * Identifies the recorder that logged an event, by id and version.
 */
package com.jetbrains.fus.reporting.model.lion4

data class LogEventRecorder(val id: String, val version: String)
