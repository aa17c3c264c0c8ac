/*
 * Walks one report through both anonymization stages. The client anonymizer hashes ids, session
 * and the configured path field. The first result is then rebuilt as a server LogRecord and hashed
 * again by the Lambda anonymizer against product-wide group metadata. Printing before and after
 * shows which values change.
 */
package com.jetbrains.fus.reporting.anonymization

import com.jetbrains.fus.reporting.anonymization.server.*
import com.jetbrains.fus.reporting.model.lion4.*
import com.jetbrains.fus.reporting.model.metadata.EventGroupRemoteDescriptors
import com.jetbrains.fus.reporting.model.metadata.EventGroupRemoteDescriptors.AnonymizedFields
import com.jetbrains.fus.reporting.model.metadata.EventGroupRemoteDescriptors.EventGroupRemoteDescriptor

// A short example, not a test: run with `mvn -q test-compile exec:java`.
fun main() {
    val salt = "example-salt".toByteArray()
    val metadata = EventGroupRemoteDescriptors(
        listOf(EventGroupRemoteDescriptor("file.types", listOf(AnonymizedFields("open", setOf("path")))))
    )
    // product_code is exempt, so on the client only the device id and the session are hashed.
    val storage = SimpleFieldsToAnonymizeStorage(metadata, skipAnonymizationIds = setOf("product_code"))
    fun event(id: String, data: Map<String, Any>) = LogEvent(
        recorder = LogEventRecorder("FUS", "1"), product = "IU", ids = mapOf("device" to "d-42", "product_code" to "IU"),
        internal = false, time = 1765540800000, build = "253.1", session = "s-1", group = LogEventGroup("file.types", "3"),
        bucket = "7", event = LogEventAction(id, data, 1), system_data = null, client_data = null,
    )
    // Only the open event has path configured, so the close event keeps its data untouched.
    val report = FusReport(listOf(event("open", mapOf("path" to "/home/me/a.txt", "size" to 12)), event("close", mapOf("size" to 12))))
    val anonymized = EventLogAnonymizer(storage, salt).anonymize(report)
    println("Report before:\n${report.events.joinToString("\n")}")
    println("Report after:\n${anonymized.events.joinToString("\n")}")

    val e = anonymized.events[0]
    // LogRecord takes the count as a string, hence the toString on the integer count.
    val record = LogRecord(
        Recorder(e.recorder.id, e.recorder.version), e.product, "NL", e.internal, e.build, e.session, e.time, e.ids,
        Event(e.event.id, e.event.count.toString(), e.event.data), Group(e.group.id, e.group.version, true), e.bucket,
        e.system_data, e.client_data, null
    )
    // Server metadata ties group file.types to recorder FUS, so path is hashed again only because
    // the rebuilt record keeps recorder id FUS.
    val serverStorage = LambdaFieldsToAnonymizeStorage(
        MultipleProductsGroupsAnonymizationInfo(
            listOf(MultipleProductsGroupAnonymizationInfo("file.types", "FUS", listOf(AnonymizedFieldsInfo("open", setOf("path"))))),
            "1"
        )
    )
    println("Server record:\n${LambdaLogAnonymizer(serverStorage, salt).anonymizeRecord(record)}")
}
