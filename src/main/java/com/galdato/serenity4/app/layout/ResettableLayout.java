/*
 * Contract with one method, resetLayout, which reports its outcome as a boolean.
 */
package com.galdato.serenity4.app.layout;

public interface ResettableLayout {
    boolean resetLayout();
}
