/*
 * check throws an IllegalArgumentException naming both values when expected and actual are
 * unequal.
 */
package de.daltalix.lib.iomb.util.errors

internal class TypeMissMatchException(expected: Any, actual: Any) :
    IllegalArgumentException("Type missmatch: Wanted $expected, but got $actual.") {
    companion object {
        fun check(expected: Any, actual: Any) {
            // Compares with equals, so distinct but equal instances pass.
            if (expected != actual) {
                throw TypeMissMatchException(expected, actual)
            }
        }
    }
}
