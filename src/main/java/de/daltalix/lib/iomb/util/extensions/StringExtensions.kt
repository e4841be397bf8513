package de.daltalix.lib.iomb.util.extensions

/**
 * Cuts the string to at most [maxLength] characters and replaces every match of [pattern] with a dot.
 *
 * @param pattern regular expression
 * @param maxLength
 * @return sanitized String value
 */
internal fun String.sanitizeValue(pattern: String?, maxLength: Int?): String {
    var copy = this

    // Truncation runs before replacement, so the pattern only sees the first maxLength characters.
    // A negative maxLength makes substring throw.
    if (maxLength != null) {
        val end = maxLength.coerceAtMost(copy.length)
        copy = copy.substring(0, end)
    }

    if (pattern != null) {
        val replaceWith = "."
        // Every match becomes ".", so the result can be shorter than maxLength; an invalid pattern
        // throws.
        copy = Regex(pattern).replace(copy, replaceWith)
    }

    return copy
}
