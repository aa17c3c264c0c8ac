package com.jetbrains.fus.reporting.anonymization.server

// TODO: Any -> JsonElement
data class Event(val id: String, val count: String, var data: Map<String, Any>)
