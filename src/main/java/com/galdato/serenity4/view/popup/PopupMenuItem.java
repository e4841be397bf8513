/*
 * Holds one popup menu entry: an icon value, a label given either as literal text or as a string
 * resource id, and the listener to call on selection. PopupMenuItemView reads these fields to draw
 * the row and uses hasLabel() to choose between text and resource id.
 */
package com.galdato.serenity4.view.popup;

public class PopupMenuItem {

    PopupMenuItemSelectListener selectListener;

    int icon;
    int labelId;
    /**
     * When non-null this text wins over labelId, because hasLabel() tests only this field.
     */
    String label;

    public static PopupMenuItem with(int icon, int labelId, PopupMenuItemSelectListener selectListener) {
        return new PopupMenuItem(icon, labelId, selectListener);
    }

    public static PopupMenuItem with(int icon, String label, PopupMenuItemSelectListener selectListener) {
        return new PopupMenuItem(icon, label, selectListener);
    }

    /**
     * Leaves label null, so hasLabel() is false and the row text is resolved from labelId.
     */
    public PopupMenuItem(int icon, int labelId, PopupMenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
        this.icon = icon;
        this.labelId = labelId;
    }

    /**
     * Leaves labelId at 0, so a null label here leaves no usable label source.
     */
    public PopupMenuItem(int icon, String label, PopupMenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
        this.icon = icon;
        this.label = label;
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

    public PopupMenuItemSelectListener getSelectListener() {
        return selectListener;
    }

    public boolean hasLabel() {
        return this.label != null;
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

    public void setSelectListener(PopupMenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
