/*
 * A GLSurfaceView used as an IRenderSurface whose GL render thread follows the window: it resumes
 * after attaching and pauses before detaching. Redraw requests go to requestRender, and renderer
 * changes notify detach and then attach. When the surface is destroyed, a MyGLRenderer teardown is
 * queued onto the GL thread before the superclass handles the event.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.View;

import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;

public class RenderSurfaceGL extends
        GLSurfaceView implements IRenderSurface {

    private IRenderSurfaceRenderer renderer;
    private MyGLRenderer glRenderer;
    private IDrawable drawable;


    @Override
    public final boolean isValid() {
        return false;
    }

    @Override
    public void invalidateElement() {
        super.requestRender();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pausing comes before the superclass detach, mirroring resume, which comes after the
        // superclass attach.
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Local copy so the null check and the call see the same renderer.
        IRenderSurfaceRenderer renderer = this.renderer;
        if (null != renderer) {
            renderer.onSurfaceSizeChanged(w, h, oldw, oldh);
        }
    }


    @Override
    public void presentBitmap(Bitmap bitmap) {
        BitmapPresenter.present(bitmap, drawable);
    }

    @Override
    public void setRenderer(IRenderSurfaceRenderer renderer) {
        if (this.renderer == renderer) return;

        if (null != this.renderer) {
            this.renderer.onSurfaceDetached(this);
        }

        this.renderer = renderer;

        if (null != this.renderer) {
            this.renderer.onSurfaceAttached(this);
        }
    }


    @Override
    public final View getView() {
        return this;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // release renderer resources on the GL thread
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Read on the GL thread when the event runs, and skipped if no renderer is set.
                MyGLRenderer glRenderer = RenderSurfaceGL.this.glRenderer;
                if (null != glRenderer) glRenderer.onSurfaceDestroyed();
            }
        });

        super.surfaceDestroyed(holder);
    }

    protected RenderSurfaceGL() {
        super(null);
    }
}
