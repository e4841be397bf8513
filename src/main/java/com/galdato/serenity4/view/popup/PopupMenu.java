/*
 * Mutable list of PopupMenuItems handed to a PopupMenuView. with, setItemList and getItemList all
 * share the caller's list itself, so a change made through either side shows on the other.
 */
package com.galdato.serenity4.view.popup;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

    List<PopupMenuItem> itemList = new ArrayList<>();

    public static PopupMenu get() {
        return new PopupMenu();
    }

    public static PopupMenu with(List<PopupMenuItem> itemList) {
        return new PopupMenu(itemList);
    }

    public void addItem(PopupMenuItem item) {
        itemList.add(item);
    }

    public List<PopupMenuItem> getItemList() {
        return itemList;
    }

    public void removeItem(PopupMenuItem item) {
        itemList.remove(item);
    }

    public void setItemList(List<PopupMenuItem> itemList) {
        this.itemList = itemList;
    }

    public PopupMenu(List<PopupMenuItem> itemList) {
        this.itemList = itemList;
    }

    public PopupMenu() {

    }
}
