/*
 * Keeps the surface view's background drawable as a texture in the asset manager and draws it at
 * the top-left corner each frame. drawCachedBackground hashes the drawable together with the
 * surface width and height. It repaints the drawable into a fresh ARGB bitmap and stores the
 * result as a texture only when that hash changes or the asset manager has no texture of that size
 * under this cache's resource id.
 */
package com.ixvevio.charting.visuals.rendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

final class DrawableTextureCache extends DisposableBase {

    /**
     * Key for the cached texture in the asset manager; every rebuild is stored under this same id.
     */
    private final ResourceId resourceId = new ResourceId();
    private final IIxveVioSurface surface;

    /**
     * Starts as the hash of no drawable at -1 by -1, that is 31 * (31 * 0 - 1) - 1 = -32.
     */
    private int cachedHash = computeHash(null, -1, -1);

    DrawableTextureCache(IIxveVioSurface surface) {
        this.surface = surface;
    }

    private static int computeHash(Drawable drawable, int width, int height) {
        int result = drawable != null ? drawable.hashCode() : 0;
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    private static ITexture2D createTexture(IAssetManager2D assetManager2D, Drawable drawable, int width, int height) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            // The bounds are set on a new, mutated drawable from the constant state, so the view's
            // own background keeps its bounds.
            drawable = drawable.getConstantState().newDrawable().mutate();
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return assetManager2D.createTexture(bitmap);
        } finally {
            // The bitmap is recycled once createTexture returns or throws; the asset manager must not hold on
            // to it.
            bitmap.recycle();
        }
    }

    @Override
    public void dispose() {
    }

    final void drawCachedBackground(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        Drawable background = surface.getView().getBackground();
        int width = surface.getWidth();
        int height = surface.getHeight();
        final int hash = computeHash(background, width, height);
        ITexture2D texture = AssetManagerUtil.getTextureOfSize(assetManager, resourceId, width, height, ITexture2D.class);
        if ((texture == null) || (cachedHash != hash)) {
            texture = createTexture(assetManager, background, width, height);
            // Stored under the same id, so later lookups find the new texture instead of the old
            // one.
            assetManager.putResource(resourceId, texture);
            cachedHash = hash;
        }
        renderContext.drawTextureAt(texture, 0f, 0f);
    }
}
