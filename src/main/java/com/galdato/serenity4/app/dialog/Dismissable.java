/*
 * Contract for anything that can be closed with a single call that takes no arguments.
 */
package com.galdato.serenity4.app.dialog;

public interface Dismissable {

    void dismiss();

}
