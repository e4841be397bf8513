package com.ixvevio.drawing.common;

/**
 * A texture that is drawn into through a canvas, e.g. the cached tick labels of an axis.
 */
public interface ICanvasTexture2D extends ITexture2D {
}
