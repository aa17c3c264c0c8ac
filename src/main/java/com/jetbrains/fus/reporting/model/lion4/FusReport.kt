/*
 * A report is just the ordered list of log events it carries.
 */
package com.jetbrains.fus.reporting.model.lion4

data class FusReport(val events: List<LogEvent>)
