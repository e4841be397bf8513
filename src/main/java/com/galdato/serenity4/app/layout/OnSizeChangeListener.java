package com.galdato.serenity4.app.layout;

/**
 * Receives the new and old width and height from size-reporting layouts.
 */
public interface OnSizeChangeListener {

    void onSizeChanged(int xNew, int yNew, int xOld, int yOld);
}
