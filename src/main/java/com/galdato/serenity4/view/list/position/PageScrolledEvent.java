/*
 * Declares an empty type with no fields or methods.
 */
package com.galdato.serenity4.view.list.position;

public class PageScrolledEvent {

}
