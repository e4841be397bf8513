/*
 * A single callback with no arguments and no return value.
 */
package com.galdato.serenity4.navigation.shortcut;

public interface OnShortcutPinListener {

    void onShortcutPin();

}
