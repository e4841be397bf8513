/*
 * A TextureView that serves as an IRenderSurface: the constructor chains a SafeDrawable into a
 * MyGLRenderer and that into a SurfaceListener registered on the texture, so surface events reach
 * the GL renderer, which draws through SafeDrawable. SafeDrawable reads this view's renderer and
 * licensed fields at draw time, so setRenderer and the one license check made at construction
 * decide what gets drawn. Bitmaps and invalidation requests go to that same drawable and listener.
 */
package com.ixvevio.drawing.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;

import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;

public class GLTextureView extends TextureView implements IRenderSurface {

    private final SurfaceListener surfaceListener;
    private IRenderSurfaceRenderer renderer;
    private boolean licensed;

    private final MyGLRenderer glRenderer;


    private final IDrawable drawable;
    public GLTextureView(final Context context) {
        super(context);
        // Order matters: glRenderer needs drawable and surfaceListener needs glRenderer, and init
        // runs last because it registers the listener.
        drawable = new SafeDrawable(this);
        glRenderer = new MyGLRenderer(drawable);
        surfaceListener = new SurfaceListener(glRenderer);
        init();
    }

    private void init() {
        // Non-opaque so transparent pixels show what lies behind the view.
        setOpaque(false);
        setSurfaceTextureListener(surfaceListener);
        new LicenseChecker().validate(this);
    }

    @Override
    public final boolean isValid(){
        return true;
    }

    @Override
    public void invalidateElement() {
        surfaceListener.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The local copy keeps the null check and the call on the same reference even if
        // setRenderer replaces the field meanwhile.
        IRenderSurfaceRenderer renderer = this.renderer;
        if(null != renderer){
            renderer.onSurfaceSizeChanged(w,h,oldw,oldh);
        }
    }


    @Override
    public void presentBitmap(final Bitmap bitmap) {
        BitmapPresenter.present(bitmap, drawable);
    }

    @Override
    public void setRenderer(IRenderSurfaceRenderer renderer) {
        // The old renderer is detached before the new one is attached; setting the same renderer
        // again, or null twice, does nothing.
        if(this.renderer == renderer) return;

        if(null != this.renderer){
            this.renderer.onSurfaceDetached(this);
        }

        this.renderer = renderer;

        if(null != this.renderer){
            this.renderer.onSurfaceAttached(this);
        }
    }


    @Override
    public final View getView() {
        return this;
    }


    // Draws the renderer only when licensed and logs any exception thrown while drawing
    private static final class SafeDrawable implements IDrawable{

        private final GLTextureView view;

        private SafeDrawable(GLTextureView view){
            this.view = view;
        }

        @Override
        public final void draw(final IRenderContext2D ctx, final IAssetManager2D assetManager){
            final IDrawable drawable = view.renderer;
            if(null != drawable && view.licensed) {
                try {
                    drawable.draw(ctx, assetManager);
                } catch (Exception e) {
                    IxveVioDebugLogger.getInstance().logException(e);
                }
            }
        }
    }


    private static final class LicenseChecker extends Credentials {

        public void validate(Object target) {
            if(target instanceof GLTextureView) {
                ((GLTextureView) target).licensed = hasNativeLicense() && isValidKey(licenseKey);
            }
        }
    }
}
