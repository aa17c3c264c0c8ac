/*
 * Holds field rules built from remote descriptors. They are filled at construction and replaced as
 * a whole by update, while the ids exempt from hashing stay fixed. All reads and replacements go
 * through one lock.
 */
package com.jetbrains.fus.reporting.anonymization

import com.jetbrains.fus.reporting.model.metadata.EventGroupRemoteDescriptors

class SimpleFieldsToAnonymizeStorage(
    initialMetadata: EventGroupRemoteDescriptors,
    private val skipAnonymizationIds: Set<String> = emptySet()
) : FieldsToAnonymizeStorage {
    private val fieldsToAnonymize = HashMap<FieldsToAnonymizeStorage.Event, Set<String>>()
    private val lock = Any()

    init {
        updateAnonymizedFields(initialMetadata)
    }

    override fun getFieldsToAnonymize(groupId: String, eventId: String): Set<String> {
        synchronized(lock) {
            // An unknown pair gives an empty set, so that event's data is left unhashed.
            return fieldsToAnonymize[FieldsToAnonymizeStorage.Event(groupId, eventId)] ?: emptySet()
        }
    }

    override fun getSkipAnonymizationIds(): Set<String> {
        return skipAnonymizationIds
    }

    fun update(metadata: EventGroupRemoteDescriptors) {
        updateAnonymizedFields(metadata)
    }

    private fun updateAnonymizedFields(descriptors: EventGroupRemoteDescriptors) {
        synchronized(lock) {
            // Clearing and refilling under the lock that reads also take means a reader sees the
            // old rules or the new ones, never a half-filled map.
            fieldsToAnonymize.clear()
            fieldsToAnonymize.putAll(createFieldsToAnonymize(descriptors))
        }
    }
}
