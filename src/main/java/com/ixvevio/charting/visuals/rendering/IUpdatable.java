/*
 * Contract for objects that are refreshed with the 2D asset manager and the current render pass
 * state.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.drawing.common.IAssetManager2D;

public interface IUpdatable {
    void update(IAssetManager2D assetManager2D, RenderPassState renderPassState);
}
