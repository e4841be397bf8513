/*
 * Declares an empty class with no fields or methods.
 */
package com.galdato.serenity4.app.fragment;

public class FragmentTransactionEvent {
}
