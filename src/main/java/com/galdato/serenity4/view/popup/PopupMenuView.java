/*
 * Floating container that lists the items of a PopupMenu, one PopupMenuItemView per item, and
 * fades itself in and out. It starts invisible after inflation. Callers pass the menu to
 * setPopupMenu, may add a view-wide listener and a screen position, and then call show(). Row
 * clicks go through onItemClick, where a listener set on this view takes precedence over each
 * item's own listener.
 */
package com.galdato.serenity4.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.galdato.serenity4.R;

public class PopupMenuView extends FrameLayout {

    ViewGroup menu;
    PopupMenu popupMenu;
    PopupMenuItemSelectListener selectListener;

    //region constructor
    public PopupMenuView(Context context) {
        super(context);
        init();
    }

    public PopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    //endregion

    protected void drawMenuItem(PopupMenuItem popupMenuItem) {
        PopupMenuItemView popupMenuItemView = new PopupMenuItemView(getContext(), popupMenuItem);
        // Each row reports here rather than to its item's listener, so the view-wide override in
        // onItemClick can apply.
        popupMenuItemView.setSelectListener(this::onItemClick);
        menu.addView(popupMenuItemView);
    }

    protected void drawMenuItems() {
        // Clearing first keeps a repeated setPopupMenu call from appending duplicate rows.
        menu.removeAllViews();
        for (PopupMenuItem item : popupMenu.getItemList()) {
            drawMenuItem(item);
        }
        // Asks for a new layout pass, since the number of rows may have changed.
        requestLayout();
    }

    public PopupMenuView hide() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        startAnimation(animation);
        // INVISIBLE rather than GONE keeps the view in layout, so its height is still measured
        // while it is hidden.
        setVisibility(View.INVISIBLE);
        return this;
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        ViewGroup parent = (ViewGroup) inflate(getContext(), R.layout.popup_menu, this);
        menu = parent.findViewById(R.id.menu);
        // Hidden until show() is called.
        setVisibility(View.INVISIBLE);
    }

    protected void onItemClick(PopupMenuItem popupMenuItem) {
        if (selectListener != null) {
            selectListener.onPopupItemSelected(popupMenuItem);
        } else {
            // Reached only when no view-wide listener has been set.
            popupMenuItem.getSelectListener().onPopupItemSelected(popupMenuItem);
        }
    }

    public PopupMenuView setPopupMenu(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
        drawMenuItems();
        return this;
    }

    /**
     * pos[0] is x and pos[1] is y, so {24, 300} places the view at x=24, y=300. An array shorter
     * than two throws.
     */
    public PopupMenuView setPosition(int[] pos) {
        setX(pos[0]);
        setY(pos[1]);
        return this;
    }

    public PopupMenuView setSelectListener(PopupMenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public PopupMenuView show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        startAnimation(animation);
        setVisibility(View.VISIBLE);
        return this;
    }
}
