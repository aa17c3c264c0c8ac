/*
 * Hashes string values with a fixed salt and tags each result with a marker for client-side or
 * server-side hashing. Structured values are walked recursively, and only strings whose key path
 * is in the given set are hashed.
 */
package com.jetbrains.fus.reporting.anonymization

import com.jetbrains.fus.reporting.model.exceptions.FusReportingException

class LogAnonymizer(private val salt: ByteArray, private val mode: Mode = Mode.CLIENT) {

    init {
        if (salt.isEmpty()) {
            throw FusReportingException("Salt should be not empty")
        }
    }

    enum class Mode(val marker: String) {
        CLIENT("#C"),
        SERVER("#S")
    }


    /**
     * A nested map entry adds its key after a dot, so for key "a" holding {"b": "x"} the value "x"
     * is hashed only when "a.b" is listed. List elements keep the parent key, and null elements
     * stay null.
     */
    fun anonymizeValue(key: String, value: Any, hashedValues: Set<String>): Any {
        return when (value) {
            is String -> if (hashedValues.contains(key)) anonymize(value) else value
            is List<*> -> value.map { listValue ->
                listValue?.let { anonymizeValue(key, it, hashedValues) }
            }

            is Map<*, *> -> value.entries.associate { (entryKey, entryValue) ->
                entryKey to entryValue?.let { anonymizeValue("$key.$entryKey", it, hashedValues) }
            }
            // numbers and other types are converted with toString(),
            // but only keys from hashedValues are anonymized
            else -> anonymizeValue(key, value.toString(), hashedValues)
        }
    }

    fun anonymize(value: String): String {
        if (value.isBlank()) {
            return value
        }

        return when (mode) {
            Mode.CLIENT -> AnonymizerUtil.anonymize(salt, value) + mode.marker

            Mode.SERVER -> {
                // a value already anonymized on the client is hashed again and keeps the client marker
                if (value.endsWith(Mode.CLIENT.marker)) {
                    // For "abc#C" this takes "abc" and returns its hash followed by "#C#S".
                    val oldId = value.substringBefore(Mode.CLIENT.marker)
                    AnonymizerUtil.anonymize(salt, oldId) + Mode.CLIENT.marker + mode.marker
                } else {
                    AnonymizerUtil.anonymize(salt, value) + mode.marker
                }
            }
        }

    }
}
