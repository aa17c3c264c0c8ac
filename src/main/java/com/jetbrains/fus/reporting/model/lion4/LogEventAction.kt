/*
 * An event's id, its string-keyed data payload and an integer count.
 */
package com.jetbrains.fus.reporting.model.lion4

data class LogEventAction(val id: String, val data: Map<String, Any>, val count: Int)
