/*
 * Android View that draws through its own RenderContext and AssetManager on each onDraw, provided
 * a renderer is set and the license check made at construction passed. The renderer is told when
 * it is attached, detached and when the view is resized, and invalidateElement schedules a redraw.
 * In the layout editor the drawing is wrapped in a region matching the view's bounds.
 */
package com.ixvevio.drawing.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

public class RenderSurface extends View implements IRenderSurface {
    private static final class LicenseChecker extends Credentials {
        /**
         * Sets licensed only on a RenderSurface; any other object is left unchanged.
         */
        public void attachTo(final Object object) {
            if (object instanceof RenderSurface) {
                ((RenderSurface)object).licensed = hasNativeLicense() && isValidKey(licenseKey);
            }
        }
    }

    /**
     * Forwards drawing straight to the surface's current renderer.
     */
    private static class SurfaceDrawable implements IDrawable {
        private final RenderSurface surface;

        SurfaceDrawable(final RenderSurface surface){
            this.surface = surface;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void draw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
            surface.renderer.draw(renderContext, assetManager);
        }
    }

    /**
     * Used in edit mode: limits the renderer to a region set from the view's left, top, right and
     * bottom within its parent, opened before drawing and closed after.
     */
    private static class RegionSurfaceDrawable implements IDrawable {
        private final RenderSurface surface;
        private final RegionRenderContextWrapper regionWrapper = new RegionRenderContextWrapper();
        private final Rect rect = new Rect();

        RegionSurfaceDrawable(final RenderSurface surface){
            this.surface = surface;
        }

        @Override
        @SuppressWarnings("deprecation")
        public void draw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
            rect.set(surface.getLeft(), surface.getTop(), surface.getRight(), surface.getBottom());
            regionWrapper.begin(renderContext, rect, false);
            surface.renderer.draw(regionWrapper, assetManager);
            regionWrapper.end();
        }
    }

    private final RenderContext renderContext = new RenderContext();
    private final AssetManager assetManager = new AssetManager();
    private final IDrawable drawable;

    private IRenderSurfaceRenderer renderer;
    /**
     * False until checkLicense sets it; while false, onDraw draws nothing.
     */
    private boolean licensed;

    public RenderSurface(final Context context) {
        super(context);
        drawable = isInEditMode() ? new RegionSurfaceDrawable(this) : new SurfaceDrawable(this);
        checkLicense();
    }

    private void checkLicense() {
        new LicenseChecker().attachTo(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public void invalidateElement() {
        // postInvalidate lets this be called from threads other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the drawing resources before the view leaves its window.
        renderContext.dispose();
        assetManager.dispose();
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        if (renderer != null) {
            if(licensed) {
                // The Canvas is attached only for this frame; the finally block detaches it even
                // when the renderer throws, and exceptions are logged rather than propagated.
                try {
                    renderContext.attach(canvas);
                    drawable.draw(renderContext, assetManager);
                } catch (Exception e) {
                    IxveVioDebugLogger.getInstance().logException(e);
                } finally {
                    renderContext.reset();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(renderer != null) {
            renderer.onSurfaceSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public void presentBitmap(final Bitmap bitmap) {
        // View.draw renders this view, and through it onDraw, into the bitmap.
        draw(new Canvas(bitmap));
    }

    @Override
    public void setRenderer(final IRenderSurfaceRenderer r) {
        // Setting the same renderer again does nothing; otherwise the old one is detached before
        // the new one is attached.
        if (renderer == r) {
            return;
        }

        if (renderer != null) {
            renderer.onSurfaceDetached(this);
        }

        renderer = r;

        if (renderer != null) {
            renderer.onSurfaceAttached(this);
        }
    }

    @Override
    public final View getView() {
        return this;
    }
}
