/*
 * Covers the client report anonymizer and SimpleFieldsToAnonymizeStorage: the storage turns group
 * metadata into field sets per group and event id, plus ids to exempt, and the anonymizer hashes
 * ids, session and matching data fields of each event. The tests fix replacement on update and how
 * duplicate, empty or id-less entries resolve.
 */
package com.jetbrains.fus.reporting.anonymization

import com.jetbrains.fus.reporting.model.lion4.FusReport
import com.jetbrains.fus.reporting.model.lion4.LogEvent
import com.jetbrains.fus.reporting.model.lion4.LogEventAction
import com.jetbrains.fus.reporting.model.lion4.LogEventGroup
import com.jetbrains.fus.reporting.model.lion4.LogEventRecorder
import com.jetbrains.fus.reporting.model.metadata.EventGroupRemoteDescriptors
import com.jetbrains.fus.reporting.model.metadata.EventGroupRemoteDescriptors.AnonymizedFields
import com.jetbrains.fus.reporting.model.metadata.EventGroupRemoteDescriptors.EventGroupRemoteDescriptor
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class EventLogAnonymizerTest {
    /**
     * Wraps the given field sets in a single group named g, the group every test event belongs to.
     */
    private fun metadata(vararg fields: AnonymizedFields) =
        EventGroupRemoteDescriptors(listOf(EventGroupRemoteDescriptor("g", fields.toList())))

    /**
     * Ids and data values are all abc, so the expected hashes are the shared constants plus a
     * marker.
     */
    private fun event(eventId: String) = LogEvent(
        recorder = LogEventRecorder("FUS", "1"), product = "IU", ids = mapOf("device" to "abc", "machine" to "abc"),
        internal = false, time = 1L, build = "1.0", session = "session", group = LogEventGroup("g", "1"),
        bucket = "0", event = LogEventAction(eventId, mapOf("file" to "abc", "size" to "abc"), 1),
        system_data = null, client_data = null,
    )

    @Test
    fun `anonymizes ids, session and configured fields of a report`() {
        val storage = SimpleFieldsToAnonymizeStorage(metadata(AnonymizedFields("open", setOf("file"))), setOf("machine"))
        val plain = event("close")
        val report = EventLogAnonymizer(storage, SALT).anonymize(FusReport(listOf(event("open"), plain)))

        val opened = report.events[0]
        // Only device is hashed, because machine is exempt; each hash is the digest followed by
        // the client marker #C.
        assertEquals(mapOf("device" to "$ABC#C", "machine" to "abc"), opened.ids)
        assertEquals("$SESSION#C", opened.session)
        assertEquals(mapOf("file" to "$ABC#C", "size" to "abc"), opened.event.data)
        // An event with no configured fields keeps its very action object, not an equal copy.
        assertSame(plain.event, report.events[1].event)
    }

    @Test
    fun `update replaces the field sets`() {
        val storage = SimpleFieldsToAnonymizeStorage(metadata(AnonymizedFields("open", setOf("file"))))
        // The update drops the earlier open entry, so file stays plain afterwards rather than
        // merging with the new close entry.
        storage.update(metadata(AnonymizedFields("close", setOf("size"))))
        val report = EventLogAnonymizer(storage, SALT).anonymize(FusReport(listOf(event("open"), event("close"))))

        assertEquals(mapOf("file" to "abc", "size" to "abc"), report.events[0].event.data)
        assertEquals(mapOf("file" to "abc", "size" to "$ABC#C"), report.events[1].event.data)
    }

    @Test
    fun `groups without an id and empty field sets are skipped, the last set wins`() {
        val storage = SimpleFieldsToAnonymizeStorage(EventGroupRemoteDescriptors(listOf(
            EventGroupRemoteDescriptor(null, listOf(AnonymizedFields("open", setOf("file")))),
            EventGroupRemoteDescriptor("g", listOf(
                AnonymizedFields("open", setOf("file")), AnonymizedFields("open", setOf("size")),
                AnonymizedFields("close", emptySet()), AnonymizedFields("edit", null),
            )),
            EventGroupRemoteDescriptor("h", null),
        )))
        // The id-less group adds nothing, the later open entry size replaces file, and both an
        // empty and a null set read as empty.
        assertEquals(setOf("size"), storage.getFieldsToAnonymize("g", "open"))
        assertEquals(emptySet(), storage.getFieldsToAnonymize("g", "close"))
        assertEquals(emptySet(), storage.getFieldsToAnonymize("g", "edit"))
    }
}
