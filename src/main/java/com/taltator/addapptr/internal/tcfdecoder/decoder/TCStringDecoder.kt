/*
 * Reads the last-updated time from a consent string. The first dot-separated segment is decoded as
 * URL-safe Base64, and a 36-bit field at bit offset 42 is extracted and scaled from deciseconds to
 * milliseconds. readBits36 builds the field from a partial first byte, whole middle bytes and a
 * partial last byte; unsafeReadLsb and unsafeReadMsb trim those partial bytes. Any parsing
 * exception is logged and yields null.
 */
package com.taltator.addapptr.internal.tcfdecoder.decoder

import android.util.Base64
import android.util.Log

import com.taltator.addapptr.internal.module.Logger

import java.util.Date

@Suppress("MagicNumber")
internal object TCStringDecoder {

    // Bit offset of the 36-bit "last updated" timestamp, stored in deciseconds
    private const val LAST_UPDATED_OFFSET = 42

    /**
     * Offset counts bits from the most significant bit of byte 0. For offset 42, bucket is 5 and
     * bitOffset is 2. Byte 5 supplies 6 bits (result bits 30-35), bytes 6-8 fill bits 22-29, 14-21
     * and 6-13, and the top 6 bits of byte 9 fill bits 0-5.
     */
    private fun readBits36(buffer: ByteArray, offset: Int): Long {
        var bucket = offset ushr 3
        val bitOffset = offset % 8
        val bitsInFirstByte = 8 - bitOffset
        val res: Long
        // With fewer than 4 bits in the first byte (bitOffset 5-7), 33 or more bits remain, which
        // need four whole bytes plus a partial sixth byte.
        if (bitsInFirstByte < 4) {
            // The value spans six bytes
            val high = ((unsafeReadLsb(buffer[bucket], bitOffset, bitsInFirstByte).toLong() and 0xffL) shl 28) or
                    ((buffer[bucket + 1].toLong() and 0xffL) shl (bitOffset + 20)) or
                    ((buffer[bucket + 2].toLong() and 0xffL) shl (bitOffset + 12)) or
                    ((buffer[bucket + 3].toLong() and 0xffL) shl (bitOffset + 4))
            val next = buffer[bucket + 4].toLong() and 0xffL
            val remaining = bitOffset - 4
            bucket += 5
            res = (unsafeReadMsb(buffer[bucket], 0, remaining).toLong() and 0xffL) or (high or (next shl remaining))
        } else {
            // The value spans five bytes
            val high = ((unsafeReadLsb(buffer[bucket], bitOffset, bitsInFirstByte).toLong() and 0xffL) shl 28) or
                    ((buffer[bucket + 1].toLong() and 0xffL) shl (bitOffset + 20)) or
                    ((buffer[bucket + 2].toLong() and 0xffL) shl (bitOffset + 12))
            val next = buffer[bucket + 3].toLong() and 0xffL
            val remaining = bitOffset + 4
            res = (unsafeReadMsb(buffer[bucket + 4], 0, remaining).toLong() and 0xffL) or (high or (next shl remaining))
        }
        return res
    }

    /**
     * Keeps the lowest `length` bits of `from` and shifts them left by `offset`.
     */
    private fun unsafeReadLsb(
        from: Byte,
        offset: Int,
        length: Int
    ): Byte {
        return if (length != 0) ((from.toInt() and ((1 shl length) - 1)) shl offset).toByte() else from
    }

    /**
     * Reads `length` bits of `from`, starting `offset` bits after the most significant bit.
     */
    private fun unsafeReadMsb(
        from: Byte,
        offset: Int,
        length: Int
    ): Byte {
        return if (length == 0) 0.toByte() else ((from.toInt() ushr (8 - length - offset)) and ((1 shl length) - 1)).toByte()
    }

    fun getLastUpdated(consentString: String): Date? {
        try {
            // Only the segment before the first dot is decoded; a string without a dot is used
            // whole.
            val tcString = consentString.split('.')[0]
            // Invalid Base64 throws IllegalArgumentException, and a buffer too short for the field
            // throws an index exception; both are caught below.
            val tcStringBytes1 = Base64.decode(tcString, Base64.URL_SAFE)

            // For example, a field of 15 deciseconds becomes 1500 epoch milliseconds for Date.
            val value = readBits36(tcStringBytes1, LAST_UPDATED_OFFSET) * 100

            val date = Date(value)

            return date
        } catch (e: Exception) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(
                    Log.ERROR,
                    Logger.formatMessage(
                        "TCStringDecoder",
                        "Exception encountered when parsing consent string for update timestamp"
                    ),
                    e
                )
            }
        }
        return null
    }
}
