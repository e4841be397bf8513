/*
 * Draws one ContextMenuItem row: it inflates context_menu_item, shows the item's icon and label,
 * and forwards clicks on the row, with the bound item, to a select listener. Only the constructor
 * that takes a context and an item inflates the layout; the others just store the item.
 */
package com.galdato.serenity4.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.button.RoundIcon;

public class ContextMenuItemView extends FrameLayout {

    RoundIcon iconView;
    TextView labelView;
    ContextMenuItem contextMenuItem;
    View itemView;

    public ContextMenuItemView(Context context, ContextMenuItem contextMenuItem) {
        super(context);
        // The item must be stored before init, because updateViews reads it during inflation.
        this.contextMenuItem = contextMenuItem;
        init();
    }

    public ContextMenuItemView(Context context, AttributeSet attrs, ContextMenuItem contextMenuItem) {
        super(context, attrs);
        // There is no init call here, so the child views stay null until a subclass or caller runs
        // init.
        this.contextMenuItem = contextMenuItem;
    }

    public ContextMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, ContextMenuItem contextMenuItem) {
        super(context, attrs, defStyleAttr);
        this.contextMenuItem = contextMenuItem;
    }

    public ContextMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ContextMenuItem contextMenuItem) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.contextMenuItem = contextMenuItem;
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        View.inflate(getContext(), R.layout.context_menu_item, this);
        itemView = findViewById(R.id.context_menu_item);
        iconView = findViewById(R.id.context_menu_item_icon);
        labelView = findViewById(R.id.context_menu_item_label);
        updateViews();
    }

    public void setSelectListener(ContextMenuItemSelectListener selectListener) {
        // Each call replaces the row's previous click listener; the bound item is passed on, not
        // the clicked view.
        itemView.setOnClickListener((v) -> {
            selectListener.onContextItemSelected(contextMenuItem);
        });
    }

    protected void updateViews() {
        iconView.setIcon(contextMenuItem.getIcon());

        if (contextMenuItem.hasLabel()) {
            labelView.setText(contextMenuItem.getLabel());
        } else {
            // labelId 0 is not a valid string resource, so an item with no label of either kind
            // throws here.
            labelView.setText(getContext().getString(contextMenuItem.getLabelId()));
        }
    }
}
