/*
 * Describes one context menu entry: an icon value, a label given either as text or as a string
 * resource id, and the listener to run when the entry is picked. hasLabel tells views which label
 * form to show.
 */
package com.galdato.serenity4.view.menu;

public class ContextMenuItem {
    String label;
    /**
     * Stays 0 when the text constructor is used.
     */
    int labelId;
    int icon;
    ContextMenuItemSelectListener selectListener;

    public static ContextMenuItem with(int icon, String label, ContextMenuItemSelectListener selectListener) {
        return new ContextMenuItem(icon, label, selectListener);
    }

    public ContextMenuItem(int icon, String label, ContextMenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
        this.icon = icon;
        this.label = label;
    }

    public static ContextMenuItem with(int icon, int labelId, ContextMenuItemSelectListener selectListener) {
        return new ContextMenuItem(icon, labelId, selectListener);
    }

    public ContextMenuItem(int icon, int labelId, ContextMenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
        this.icon = icon;
        this.labelId = labelId;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public int getLabelId() {
        return labelId;
    }

    public ContextMenuItemSelectListener getSelectListener() {
        return selectListener;
    }

    /**
     * Once set, a text label wins over labelId; setting the label to null falls back to the
     * resource id.
     */
    public boolean hasLabel() {
        return label != null;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public void setSelectListener(ContextMenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
