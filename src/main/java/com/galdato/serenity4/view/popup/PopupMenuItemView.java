/*
 * Renders one PopupMenuItem as an inflated row with a round icon and a text label, and forwards
 * clicks on that row to a select listener. The constructor taking only a Context and an item
 * inflates the layout at once. setSelectListener then attaches its handler to the row view that
 * initLayout found, so it needs initLayout to have run first.
 */
package com.galdato.serenity4.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.button.RoundIcon;

public class PopupMenuItemView extends FrameLayout {

    PopupMenuItem popupMenuItem;

    View itemView;
    RoundIcon iconView;
    TextView labelView;

    //region constructor
    public PopupMenuItemView(Context context, PopupMenuItem popupMenuItem) {
        super(context);
        this.popupMenuItem = popupMenuItem;
        init();
    }

    public PopupMenuItemView(Context context, AttributeSet attrs, PopupMenuItem popupMenuItem) {
        super(context, attrs);
        this.popupMenuItem = popupMenuItem;
    }

    public PopupMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, PopupMenuItem popupMenuItem) {
        super(context, attrs, defStyleAttr);
        this.popupMenuItem = popupMenuItem;
    }

    public PopupMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, PopupMenuItem popupMenuItem) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.popupMenuItem = popupMenuItem;
    }
    //endregion

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        // Inflates into this FrameLayout, so the children found below are looked up inside it.
        View.inflate(getContext(), R.layout.popup_menu_item, this);
        itemView = findViewById(R.id.popup_menu_item);
        iconView = findViewById(R.id.popup_menu_item_icon);
        labelView = findViewById(R.id.popup_menu_item_label);
        updateViews();
    }

    public void setSelectListener(PopupMenuItemSelectListener selectListener) {
        // The lambda captures popupMenuItem, so the listener gets this row's item. Calling this
        // again replaces the previous click handler.
        itemView.setOnClickListener(view -> selectListener.onPopupItemSelected(popupMenuItem));
    }

    protected void updateViews() {
        iconView.setIcon(popupMenuItem.getIcon());
        // Literal text takes precedence. Otherwise labelId is looked up as a string resource, so
        // an item built with only a labelId shows getString(labelId).
        if (popupMenuItem.hasLabel()) {
            labelView.setText(popupMenuItem.getLabel());
        } else {
            labelView.setText(getContext().getString(popupMenuItem.getLabelId()));
        }
    }
}
