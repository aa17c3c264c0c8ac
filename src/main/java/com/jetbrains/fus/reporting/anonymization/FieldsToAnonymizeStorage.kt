/*
 * Supplies the field rules used for anonymization and a shared builder that maps each group and
 * event id pair to the field names to hash.
 */
package com.jetbrains.fus.reporting.anonymization

import com.jetbrains.fus.reporting.model.metadata.EventGroupRemoteDescriptors

interface FieldsToAnonymizeStorage {

    data class Event(val groupId: String, val eventId: String)

    fun getFieldsToAnonymize(groupId: String, eventId: String): Set<String>
    fun getSkipAnonymizationIds(): Set<String>

    fun createFieldsToAnonymize(descriptors: EventGroupRemoteDescriptors): Map<Event, Set<String>> {
        val result = mutableMapOf<Event, Set<String>>()

        descriptors.groups.forEach { group ->
            val groupId = group.id ?: return@forEach
            group.anonymized_fields.orEmpty().forEach {
                if (!it.fields.isNullOrEmpty()) {
                    // Groups without an id and events with no fields are skipped, and a repeated
                    // group and event pair keeps the last field set.
                    result[Event(groupId, it.event)] = it.fields!!
                }
            }
        }

        return result
    }
}
