/*
 * Represents an operation's outcome as either a successful value or an error message.
 */
package com.taltator.addapptr.internal.module

sealed class ActionResult<out T : Any?> {
    data class Success<out T : Any?>(val value: T) : ActionResult<T>()
    data class Error(val message: String) : ActionResult<Nothing>()
}
