/*
 * Animates a view's layout width and height from the values its layout params hold at construction
 * to given targets. On every frame it writes the interpolated size into the layout params and
 * requests a new layout.
 */
package com.zendelia.sdk.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {

    private final View view;
    private final int startWidth;
    private final int widthDelta;
    private final int startHeight;
    private final int heightDelta;
    private final int targetWidth;
    private final int targetHeight;

    public ResizeAnimation(View v, int targetWidth, int targetHeight) {
        this.view = v;
        this.startHeight = v.getLayoutParams().height;
        this.startWidth = v.getLayoutParams().width;
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
        // The deltas are fixed when the object is built, so the start size is whatever the layout
        // params held then. For example, a height going from 100 to 300 has a delta of 200.
        this.heightDelta = targetHeight - startHeight;
        this.widthDelta = targetWidth - startWidth;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
        Transformation transformation) {
        // With a start of 100, a delta of 200 and interpolatedTime 0.5, the height becomes 100 +
        // (int) 100.0 = 200. The int cast truncates toward zero, so in-between frames may be up to
        // one pixel short of the exact value.
        view.getLayoutParams().height = startHeight
            + (int) (heightDelta * interpolatedTime);

        view.getLayoutParams().width = startWidth
            + (int) (widthDelta * interpolatedTime);

        // Changing the layout params alone does not resize the view; the layout request makes the
        // new size take effect on this frame.
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
        int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the animation framework that this animation changes the view's
        // bounds.
        return true;
    }
}
