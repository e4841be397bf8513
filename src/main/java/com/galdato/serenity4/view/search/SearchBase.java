/*
 * Empty abstract class: it declares no members and adds nothing beyond Object.
 */
package com.galdato.serenity4.view.search;

public abstract class SearchBase {
}
