/*
 * Root of all drawing styles; isVisible tells whether a style would draw anything.
 */
package com.ixvevio.drawing.common;

public abstract class Style {
    public abstract boolean isVisible();
}
