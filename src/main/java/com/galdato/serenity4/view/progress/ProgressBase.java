/*
 * Empty abstract base type with no members.
 */
package com.galdato.serenity4.view.progress;

public abstract class ProgressBase {
}
