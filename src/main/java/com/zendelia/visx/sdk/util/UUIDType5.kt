/*
 * Derives a deterministic version 5 UUID from a namespace UUID and a name. The 16 namespace bytes
 * and the UTF-8 name bytes are hashed with SHA-1, the version and variant bits are written into
 * the hash, and the first 16 hash bytes are packed back into two longs. The same namespace and
 * name always give the same UUID.
 */
package com.zendelia.visx.sdk.util

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.regex.Pattern

/**
 * class used to generate UUID Type5
 *
 */
object UUIDType5 {
    private val UUID_PATTERN = Pattern.compile(
        "^[{]?[0-9a-fA-F]{8}-([0-9a-fA-F]{4}-){3}[0-9a-fA-F]{12}[}]?$"
    )


    private val UTF8_CHARSET: Charset = StandardCharsets.UTF_8
    private val BASE_NAMESPACE: UUID = UUID.fromString("fc78ff86-5260-4ffa-9f29-4f3ce784d5bb")
    /**
     * Generates UUID type5 for the name provided.
     *
     * @param namespace UUID
     * @param name String
     * @return UUID
     */
    fun generateNameBasedUuid(namespace: UUID, name: String): UUID {
        // UTF-8 is fixed so the same name gives the same bytes, and so the same UUID, whatever the
        // platform's default charset is.
        val nameBytes: ByteArray = name.toByteArray(UTF8_CHARSET)
        val md: MessageDigest = try {
            MessageDigest.getInstance("SHA-1")
        } catch (e: NoSuchAlgorithmException) {
            throw InternalError("SHA-1 not supported")
        }
        // The namespace is written big-endian: index 0 takes the top byte of the most significant
        // long (shift 56) and index 7 its lowest byte (shift 0).
        val namespaceBytes = ByteArray(16)
        val namespaceMostSignificantBits = namespace.mostSignificantBits
        val namespaceLeastSignificantBits = namespace.leastSignificantBits
        for (index in 0..7) {
            namespaceBytes[index] =
                (namespaceMostSignificantBits.ushr(8 * (7 - index)) and 0xff).toByte()
        }
        for (index in 8..15) {
            namespaceBytes[index] =
                (namespaceLeastSignificantBits.ushr(8 * (15 - index)) and 0xff).toByte()
        }
        md.update(namespaceBytes)
        md.update(nameBytes)
        val hash = md.digest()
        // Version nibble: the high four bits of byte 6 are cleared and set to 5, e.g. 0xA7 becomes
        // 0x07 and then 0x57.
        hash[6] = hash[6].toInt().and(0x0F).toByte()
        hash[6] = hash[6].toInt().or(0x50).toByte()
        // Variant: the top two bits of byte 8 become binary 10, e.g. 0xFF becomes 0x3F and then
        // 0xBF.
        hash[8] = hash[8].toInt().and(0x3F).toByte()
        hash[8] = hash[8].toInt().or(0x80).toByte()
        var mostSignificantBits = 0L
        var leastSignificantBits = 0L
        // Bytes are widened without sign extension
        for (index in 0..7) {
            mostSignificantBits = mostSignificantBits shl 8 or (hash[index].toLong() and 0xff)
        }
        // Only bytes 0 to 15 of the 20-byte SHA-1 digest are used; bytes 16 to 19 are dropped.
        for (index in 8..15) {
            leastSignificantBits = leastSignificantBits shl 8 or (hash[index].toLong() and 0xff)
        }
        return UUID(mostSignificantBits, leastSignificantBits)
    }
}
