/*
 * Full-screen overlay that inflates context_layout around a ContextMenuView and tints the system
 * bars while it is shown. show attaches it to the activity's content at match-parent size and then
 * dims the status and navigation bars; hide restores both bar colors and detaches it from its
 * parent. getContext must be an Activity, since show and both bar methods cast it.
 */
package com.galdato.serenity4.view.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class ContextLayout extends FrameLayout {

    ContextMenuView contextMenuView;

    public ContextLayout(Context context) {
        super(context);
        init();
    }

    public ContextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void dimBackground() {
        Activity activity = (Activity) getContext();
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.dimmed_background));
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.dimmed_background));
    }

    public ContextMenuView getContextMenuView() {
        return contextMenuView;
    }

    public void hide() {
        undimBackground();
        // When the overlay is not attached, hide still resets the bar colors and simply skips the
        // removal.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        View view = View.inflate(getContext(), R.layout.context_layout, this);
        contextMenuView = view.findViewById(R.id.context_menu_view);
    }

    public void show() {
        ((Activity) getContext()).addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dimBackground();
    }

    protected void undimBackground() {
        Activity activity = (Activity) getContext();
        // Both bars are set to the same color, whatever they were before dimming.
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.navigation_bar_background));
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.navigation_bar_background));
    }
}
