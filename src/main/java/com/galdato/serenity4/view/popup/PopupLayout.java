/*
 * Full-screen overlay added straight to an Activity's content. It holds the PopupMenuView from its
 * inflated layout plus one popup view set at run time. show attaches the overlay and tints the
 * status and navigation bars with a dim color. hide removes the popup view, sets the bars to the
 * navigation-bar color and detaches the overlay.
 */
package com.galdato.serenity4.view.popup;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class PopupLayout extends FrameLayout {

    PopupMenuView popupMenuView;
    View popupView;

    public PopupLayout(Context context) {
        super(context);
        init();
    }

    public PopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void dimBackground() {
        // The context must be an Activity, since the window's bar colors are set through it; the
        // same holds for show and undimBackground.
        Activity activity = (Activity) getContext();
        int color = ContextCompat.getColor(getContext(), R.color.dimmed_background);
        activity.getWindow().setNavigationBarColor(color);
        activity.getWindow().setStatusBarColor(color);
    }

    public PopupMenuView getPopupMenuView() {
        return popupMenuView;
    }

    public View getPopupView() {
        return popupView;
    }

    public void hide() {
        removePopupView();
        undimBackground();
        // Detaching only when a parent exists lets hide be called on an overlay that was never
        // shown or is already detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        ViewGroup popupLayout =
            (ViewGroup) inflate(getContext(), R.layout.popup2_layout, this);
        popupMenuView = popupLayout.findViewById(R.id.popup_menu_view);
    }

    protected void removePopupView() {
        if (popupView != null) {
            removeView(popupView);
        }
    }

    public PopupLayout setPopupView(View popupView) {
        // Only the latest view is tracked, so removePopupView removes just that one.
        this.popupView = popupView;
        addView(popupView);
        return this;
    }

    public void show() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        ((Activity) getContext()).addContentView(this, params);
        dimBackground();
    }

    protected void undimBackground() {
        Activity activity = (Activity) getContext();
        // Sets a fixed navigation-bar color rather than whatever the bars showed before dimming.
        int color = ContextCompat.getColor(getContext(), R.color.navigation_bar_background);
        activity.getWindow().setNavigationBarColor(color);
        activity.getWindow().setStatusBarColor(color);
    }

    public View wrapPopupView(View popupView) {
        int margin = getResources().getDimensionPixelSize(R.dimen.screen_space_h);
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.small_space);
        CardView card = new CardView(getContext());
        // LayoutParams here resolves to FrameLayout's, which supports the start and end margins
        // set below.
        ViewGroup.MarginLayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        card.setLayoutParams(params);
        card.setRadius(cornerRadius);
        // With no elevation and a transparent background, the card adds only the side margins and
        // a corner radius around the image.
        card.setCardElevation(0);
        card.setCardBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        card.addView(popupView);

        return card;
    }
}
