/*
 * Base class for events that sanitizes the category, state, comment and custom parameters once, in
 * the constructor, each with a limit of 255, and returns the stored results through the
 * IOLBaseEvent getters; the identifier is kept as given.
 */
package de.daltalix.lib.iomb

import de.daltalix.lib.iomb.events.IOLBaseEvent
import de.daltalix.lib.iomb.util.extensions.sanitizeValue

abstract class IOLEvent(
    private val identifier: String,
    category: String?,
    state: String?,
    comment: String?,
    customParams: Map<String, Any?>?,
) : IOLBaseEvent {

    /**
     * The pattern matches any character other than word characters, comma, slash and hyphen.
     */
    private val eventType: String? = category?.sanitizeValue("[^\\w,/-]", VALUE_SANITIZE_LENGTH)
    private val state: String? = state?.sanitizeValue(null, VALUE_SANITIZE_LENGTH)
    /**
     * The pattern matches anything outside printable ASCII, from space through tilde.
     */
    private val eventName: String? = comment?.sanitizeValue("[^ -~]", VALUE_SANITIZE_LENGTH)
    private val customParams = customParams?.sanitizeParams(VALUE_SANITIZE_LENGTH)

    // IOLBaseEvent is a Java interface: Kotlin overrides its getters as functions.
    override fun getIdentifier(): String = identifier
    override fun getEventType(): String? = eventType
    override fun getState(): String? = state
    override fun getEventName(): String? = eventName

    override fun toString(): String {
        return "Event(identifier=$identifier, state=$state, category=$eventType, comment=$eventName, customParams=$customParams)"
    }

    companion object {
        private const val VALUE_SANITIZE_LENGTH = 255

        /**
         * Keys are sanitized without a pattern, and only String values are sanitized, so other
         * values pass unchanged; if two keys sanitize to the same key, toMap keeps the later
         * entry.
         */
        private fun Map<String, Any?>.sanitizeParams(maxLength: Int): Map<String?, Any?> =
            map { (key, value) ->
                key.sanitizeValue(null, maxLength) to value.let { originalValue ->
                    when (originalValue) {
                        is String -> originalValue.sanitizeValue(null, maxLength)
                        else -> originalValue
                    }
                }
            }
                .toMap()
    }
}
