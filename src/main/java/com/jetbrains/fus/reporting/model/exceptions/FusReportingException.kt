/*
 * Unchecked exception for reporting errors; LogAnonymizer throws it when given an empty salt.
 */
package com.jetbrains.fus.reporting.model.exceptions

class FusReportingException(message: String) : RuntimeException(message)
