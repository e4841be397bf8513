package com.ixvevio.drawing.common;

/**
 * A texture made from the pixels of a bitmap.
 */
public interface IPixelTexture2D extends ITexture2D {
}
