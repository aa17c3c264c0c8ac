/*
 * Builds a copy of a report in which identifying values in each event are replaced by client-mode
 * salted hashes that end in "#C". Each event is rebuilt field by field. Its ids, its session and
 * the data fields that the storage lists for its group and event id are hashed, and every other
 * field is copied as it is. The storage is queried again for every event, so an update to it
 * applies to events processed afterwards.
 */
package com.jetbrains.fus.reporting.anonymization

import com.jetbrains.fus.reporting.model.lion4.FusReport
import com.jetbrains.fus.reporting.model.lion4.LogEvent
import com.jetbrains.fus.reporting.model.lion4.LogEventAction

class EventLogAnonymizer(
    private val fieldsToAnonymizeStorage: FieldsToAnonymizeStorage,
    salt: ByteArray,
) {
    private val anonymizer = LogAnonymizer(salt, LogAnonymizer.Mode.CLIENT)

    fun anonymize(report: FusReport): FusReport {
        val anonymized = report.events.map { event ->
            LogEvent(
                recorder = event.recorder,
                product = event.product,
                ids = anonymizeIds(event),
                internal = event.internal,
                time = event.time,
                build = event.build,
                session = event.session?.let { anonymizer.anonymize(it) },
                group = event.group,
                bucket = event.bucket,
                event = anonymizeEventAction(event.event, event.group.id),
                system_data = event.system_data,
                client_data = event.client_data,
            )
        }
        return FusReport(anonymized)
    }

    private fun anonymizeIds(event: LogEvent): Map<String, String> {
        val skipAnonymizationIds = fieldsToAnonymizeStorage.getSkipAnonymizationIds()
        // Every id value is hashed unless its key is in the skip set, and blank values stay as
        // they are.
        return event.ids.mapValues { (id, value) ->
            if (skipAnonymizationIds.contains(id)) value else anonymizer.anonymize(value)
        }
    }

    private fun anonymizeEventAction(eventAction: LogEventAction, groupId: String): LogEventAction {
        val fieldsToAnonymize = fieldsToAnonymizeStorage.getFieldsToAnonymize(groupId, eventAction.id)
        // When no fields are configured, the original action object is returned instead of a copy.
        if (fieldsToAnonymize.isEmpty()) return eventAction

        val anonymizedData = HashMap<String, Any>()
        for ((id, value) in eventAction.data) {
            // Each entry passes through, but only keys or dotted key paths in the field set are
            // hashed. Non-string values in the new map can still come back as strings.
            anonymizedData[id] = anonymizer.anonymizeValue(id, value, fieldsToAnonymize)
        }
        return LogEventAction(eventAction.id, anonymizedData, eventAction.count)
    }
}
