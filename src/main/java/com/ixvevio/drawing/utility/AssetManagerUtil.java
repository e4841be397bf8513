/*
 * Looks up cached assets in an IAssetManager2D by ResourceId and evicts textures whose size no
 * longer fits.
 */
package com.ixvevio.drawing.utility;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.ResourceId;

public abstract class AssetManagerUtil {

    public static IDisposable getAsset(IAssetManager2D assetManager, ResourceId id, Class<? extends IDisposable> resourceType) {
        return (IDisposable) Guard.castOrNull(assetManager.getResource(id), resourceType);
    }

    public static ITexture2D getTextureOfSize(IAssetManager2D assetManager, ResourceId id, final int requiredWidth, final int requiredHeight, Class<? extends ITexture2D> assetType) {
        final ITexture2D asset = (ITexture2D) getAsset(assetManager, id, assetType);
        if(null != asset && (asset.getWidth() == requiredWidth && asset.getHeight() == requiredHeight)){
            return asset;
        }

        // Reached when getAsset gives null or the size differs, e.g. 512x256 cached but 256x256
        // required; the id is removed in both cases so the caller can build a fresh texture.
        assetManager.removeResource(id);
        return null;
    }
}
