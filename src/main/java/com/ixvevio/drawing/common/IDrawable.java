/*
 * Something that renders itself into a render context, taking its brushes and pens from the asset
 * manager.
 */
package com.ixvevio.drawing.common;

public interface IDrawable {
    void draw(IRenderContext2D renderContext, IAssetManager2D assetManager);
}
