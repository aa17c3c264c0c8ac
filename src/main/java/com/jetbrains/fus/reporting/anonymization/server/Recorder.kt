/*
 * Identifies a recorder by its id and version strings.
 */
package com.jetbrains.fus.reporting.anonymization.server

data class Recorder(val id: String, val version: String)
