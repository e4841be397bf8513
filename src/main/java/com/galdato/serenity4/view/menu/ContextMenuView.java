/*
 * Renders a ContextMenu as ContextMenuItemView rows inside the inflated menu container and fades
 * itself in and out. setContextMenu rebuilds the rows, and each row's click goes to onItemClick,
 * which picks the listener at click time. The view starts invisible until show is called.
 */
package com.galdato.serenity4.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.galdato.serenity4.R;

public class ContextMenuView extends FrameLayout {

    ViewGroup menu;
    ContextMenuItemSelectListener selectListener;
    ContextMenu contextMenu;

    public ContextMenuView(Context context) {
        super(context);
        init();
    }

    public ContextMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContextMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void drawMenuItem(ContextMenuItem item) {
        ContextMenuItemView contextMenuItemView = new ContextMenuItemView(getContext(), item);
        contextMenuItemView.setSelectListener(this::onItemClick);
        menu.addView(contextMenuItemView);
    }

    protected void drawMenuItems() {
        // Clearing first keeps repeated setContextMenu calls from stacking duplicate rows.
        menu.removeAllViews();

        // contextMenu must be set and must hold a non-null list; the rows follow list order.
        for (ContextMenuItem item : contextMenu.getItemList()) {
            drawMenuItem(item);
        }
        requestLayout();
    }

    public ContextMenuView hide() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
        setVisibility(INVISIBLE);
        return this;
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        // View.inflate with this view as root attaches the layout and returns this view.
        View contextMenuView = ((ViewGroup) View.inflate(getContext(), R.layout.context_menu, this));
        menu = contextMenuView.findViewById(R.id.menu);
        setVisibility(INVISIBLE);
    }

    // a listener set on the menu takes precedence over the item's own listener
    protected void onItemClick(ContextMenuItem item) {
        if (selectListener != null) {
            selectListener.onContextItemSelected(item);
        } else {
            // With no menu listener, the item's own listener must be non-null.
            item.getSelectListener().onContextItemSelected(item);
        }
    }

    public ContextMenuView setContextMenu(ContextMenu contextMenu) {
        this.contextMenu = contextMenu;
        drawMenuItems();
        return this;
    }

    public ContextMenuView setPosition(int[] position) {
        // Expects at least two entries, x then y, in the parent's pixel coordinates.
        setX(position[0]);
        setY(position[1]);
        return this;
    }

    public ContextMenuView setSelectListener(ContextMenuItemSelectListener selectListener) {
        // Setting this after setContextMenu still takes effect, since onItemClick reads the field
        // on each click.
        this.selectListener = selectListener;
        return this;
    }

    public ContextMenuView show() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        setVisibility(VISIBLE);
        return this;
    }
}
