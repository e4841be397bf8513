package com.galdato.serenity4.view.popup;

public interface PopupListener {

    void onPopupClosed();

    /**
     * Called when the popup starts the closing procedure, including the animation.
     */
    void onPopupDismiss();

    void onPopupOpened();
}
