/*
 * Caches brushes and pens per style and scale, and keeps a map of disposable resources, while
 * subclasses do the actual creation of brushes, pens and textures. Each get method builds an int
 * key from the style's hashCode and scale, looks it up in a SparseArray, and calls the abstract
 * factory only on a miss, so repeated requests return the same object. Replacing or removing a
 * resource disposes the old one at once. dispose releases the cached textures, pens and brushes
 * and every stored resource.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.framework.IDisposable;

import java.util.HashMap;

public abstract class AssetManagerBase extends DisposableBase implements IAssetManager2D {

    /**
     * Rectangle from (0,0) to (1,1) that createTexture passes as the cut rectangle to
     * createPixelTexture.
     */
    private static RectF UNIT_RECT = new RectF(0, 0, 1, 1);

    private final SparseArray<ICanvasTexture2D> textureCache = new SparseArray<>();
    private final SparseArray<IBrush2D> brushCache = new SparseArray<>();
    private final SparseArray<IPen2D> penCache = new SparseArray<>();
    private final HashMap<ResourceId, IDisposable> resources = new HashMap<>();

    /**
     * Folds the style hash, mapping mode and scale into one key with the 31 multiplier; a zero
     * scale adds 0, so 0f and -0f give the same key.
     */
    private int brushKey(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float dpiScale){
        int hash = brushStyle.hashCode();
        hash = hash * 31 + textureMappingMode.hashCode();
        hash = hash * 31 + (dpiScale != 0 ? Float.floatToIntBits(dpiScale) : 0);
        return hash;
    }

    private int penKey(PenStyle penStyle, float dpiScale){
        int hash = penStyle.hashCode();
        hash = hash * 31 + (dpiScale != 0 ? Float.floatToIntBits(dpiScale) : 0);
        return hash;
    }

    @Override
    public final IBrush2D getBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode) {
        return getScaledBrush(brushStyle, textureMappingMode, 1f);
    }

    @Override
    public final IBrush2D getScaledBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float dpiScale) {
        // Equal style, mode and scale yield the same key, so such requests share one brush
        // instance; only a miss creates and stores a new one.
        int key = brushKey(brushStyle, textureMappingMode, dpiScale);
        IBrush2D brush = brushCache.get(key);
        if(brush == null){
            brush = createBrush(brushStyle, textureMappingMode, dpiScale);
            brushCache.append(key, brush);
        }
        return brush;
    }

    @Override
    public final IBrush2D getPrimitiveBrush(BrushStyle brushStyle) {
        // Per-primitive mapping at scale 1, drawn from the same cache as getScaledBrush.
        return getScaledBrush(brushStyle, TextureMappingMode.PerPrimitive, 1f);
    }

    @Override
    public final IPen2D getPen(PenStyle penStyle, float dpiScale) {
        int key = penKey(penStyle, dpiScale);
        IPen2D pen = penCache.get(key);
        if(pen == null){
            pen = createPen(penStyle, dpiScale);
            penCache.append(key, pen);
        }
        return pen;
    }

    @Override
    public final IPen2D getDefaultPen(PenStyle penStyle) {
        return getPen(penStyle, 1f);
    }

    @Override
    public final IPixelTexture2D createTexture(Bitmap bitmap) {
        return createPixelTexture(bitmap, UNIT_RECT);
    }

    @Override
    public final void putResource(ResourceId id, IDisposable disposable) {
        // put returns the value this id held before, or null on first insertion, and that previous
        // value is handed to disposeIfNotNull.
        DisposableBase.disposeIfNotNull(resources.put(id, disposable));
    }

    @Override
    public final IDisposable getResource(ResourceId id) {
        return resources.get(id);
    }

    @Override
    public final void removeResource(ResourceId id) {
        // The removed value, or null if the id was absent, goes to disposeIfNotNull.
        DisposableBase.disposeIfNotNull(resources.remove(id));
    }

    @Override
    public void dispose() {
        // Order of release: textures, then pens, then brushes, then the stored resources.
        DisposableBase.disposeSparseArrayValues(textureCache);
        DisposableBase.disposeSparseArrayValues(penCache);
        DisposableBase.disposeSparseArrayValues(brushCache);
        DisposableBase.disposeMapValues(resources);
    }

    /**
     * Subclass hooks, called only on a cache miss; the object returned is kept in the cache and
     * disposed with the manager.
     */
    protected abstract IBrush2D createBrush(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float dpiScale);
    protected abstract IPen2D createPen(PenStyle penStyle, float dpiScale);
}
