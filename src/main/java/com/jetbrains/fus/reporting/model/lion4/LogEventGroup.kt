/*
 * Names the event group by id together with its version string.
 */
package com.jetbrains.fus.reporting.model.lion4

data class LogEventGroup(val id: String, val version: String)
