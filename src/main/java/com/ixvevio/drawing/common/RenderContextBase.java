/*
 * Base render context that draws textures at full opacity by passing opacity 1 to the
 * opacity-taking variants, which it leaves to subclasses along with the rest.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.DisposableBase;

public abstract class RenderContextBase extends DisposableBase implements IRenderContext2D {

    @Override
    public final void drawTextureScaled(ITexture2D texture, float x, float y, float width, float height) {
        drawTextureWithOpacity(texture, x, y, width, height, 1f);
    }

    @Override
    public final void drawTextureAt(ITexture2D texture, float x, float y) {
        drawTexture(texture, x, y, 1f);
    }
}
