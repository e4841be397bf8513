package com.galdato.serenity4.app.layout;

/**
 * The keyboard should be kept on top (in this case the layout must not be resized).
 * If not, the layout has to be resized.
 * You can use this interface to specify this behavior.
 */
public interface KeyboardOnTop {
}
