package com.ixvevio.drawing.common;

/**
 * A brush that fills areas, made by the asset manager from a brush style.
 */
public interface IBrush2D extends IPathColor {
}
