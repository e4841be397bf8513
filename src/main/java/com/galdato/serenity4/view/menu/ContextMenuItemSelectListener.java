/*
 * Callback given the ContextMenuItem whose row was clicked.
 */
package com.galdato.serenity4.view.menu;

public interface ContextMenuItemSelectListener {
    void onContextItemSelected(ContextMenuItem item);
}
