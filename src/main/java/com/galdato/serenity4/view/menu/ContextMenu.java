/*
 * Holds the ordered list of ContextMenuItem objects that a ContextMenuView draws. get starts with
 * an empty ArrayList, while with and the list constructor keep the caller's list itself.
 */
package com.galdato.serenity4.view.menu;

import java.util.ArrayList;
import java.util.List;

public class ContextMenu {
    List<ContextMenuItem> itemList;

    public static ContextMenu get() {
        return new ContextMenu();
    }

    public static ContextMenu with(List<ContextMenuItem> list) {
        return new ContextMenu(list);
    }

    public ContextMenu() {
        itemList = new ArrayList<>();
    }

    public ContextMenu(List<ContextMenuItem> itemList) {
        this.itemList = new ArrayList<>();
        // The caller's list is kept, not copied, so addItem and removeItem change it, and that
        // list must support changes.
        this.itemList = itemList;
    }

    public void addItem(ContextMenuItem contextMenuItem) {
        itemList.add(contextMenuItem);
    }

    public List<ContextMenuItem> getItemList() {
        return itemList;
    }

    public void removeItem(ContextMenuItem item) {
        itemList.remove(item);
    }

    public void setItemList(List<ContextMenuItem> itemList) {
        this.itemList = itemList;
    }
}
