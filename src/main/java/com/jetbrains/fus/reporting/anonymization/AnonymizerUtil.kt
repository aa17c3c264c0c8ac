/*
 * Produces a lowercase hex SHA-256 digest of the salt bytes followed by the UTF-8 text bytes, and
 * returns blank text unchanged. One lazily created digest acts as a template that each call
 * clones, so no hashing state carries over between calls.
 */
package com.jetbrains.fus.reporting.anonymization

import java.security.MessageDigest

object AnonymizerUtil {
    private val sha256: MessageDigest by lazy {
        MessageDigest.getInstance("SHA-256")
    }

    fun anonymize(salt: String, data: String): String {
        return anonymize(salt.toByteArray(Charsets.UTF_8), data)
    }

    fun anonymize(salt: ByteArray, data: String): String {
        if (data.isBlank()) {
            return data
        }

        val md = cloneDigest(sha256)
        md.update(salt)
        md.update(data.toByteArray(Charsets.UTF_8))
        return toHexString(md.digest())
    }

    private fun cloneDigest(digest: MessageDigest): MessageDigest = try {
        digest.clone() as MessageDigest
    } catch (e: CloneNotSupportedException) {
        throw IllegalArgumentException("Message digest is not cloneable: $digest")
    }

    private fun toHexString(bytes: ByteArray): String {
        val digits = "0123456789abcdef"
        val sb = StringBuilder(2 * bytes.size)
        for (b in bytes) {
            val i = b.toInt()
            // Masking with 15 removes sign extension, so the byte -1 becomes "ff" instead of a
            // negative index.
            sb.append(digits[(i shr 4) and 15]).append(digits[i and 15])
        }
        return sb.toString()
    }
}
