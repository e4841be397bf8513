/*
 * Animates a view's height by rewriting its layout params height on each frame and requesting a
 * new layout. The constructor can turn sentinel heights into pixels by measuring the view against
 * its parent's width, so exact results need a parent that is already laid out. fromDip converts
 * dip sizes to pixels before building the animation.
 */
package com.galdato.serenity4.view.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.galdato.serenity4.converter.ScreenConverter;

public class HeightAnimation extends Animation {

    /**
     * INITIAL_HEIGHT_AUTO and TARGET_HEIGHT_WRAP_CONTENT share -1, so -1 means the natural content
     * height on either side, and -2 as a target means the parent's height.
     */
    public static int INITIAL_HEIGHT_AUTO = -1, TARGET_HEIGHT_MATCH_PARENT = -2, TARGET_HEIGHT_WRAP_CONTENT = -1;

    private int initialHeight, targetHeight;
    private View view;


    public HeightAnimation(View view, int initialHeight, int targetHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
        if(initialHeight == INITIAL_HEIGHT_AUTO) {
            // Measure specs are built from the parent's size, and the result is read
            // from getMeasuredHeight.
            view.measure(parentSpec(false), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.initialHeight = view.getMeasuredHeight();
        }
        this.targetHeight = targetHeight;
        if(targetHeight == TARGET_HEIGHT_WRAP_CONTENT) {
            view.measure(parentSpec(false), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.targetHeight = view.getMeasuredHeight();
        }
        // Here the height spec is the parent's height as an exact size, so the target becomes that
        // height. If the parent has no height yet, the spec is unspecified and the target falls
        // back to the content height.
        if(targetHeight == TARGET_HEIGHT_MATCH_PARENT) {
            view.measure(parentSpec(false), parentSpec(true));
            this.targetHeight = view.getMeasuredHeight();
        }
    }
    
    private int parentSpec(boolean height) {
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            int size = height ? parent.getHeight() : parent.getWidth();
            // A parent not laid out yet has size 0; the size is then left unspecified.
            if (size > 0) {
                return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            }
        }
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public static HeightAnimation fromDip(Context context, View view, int initialHeightDip, int targetHeightDip) {
        ScreenConverter converter = ScreenConverter.get();
        int initialHeight = (int) converter.dipToPixels(initialHeightDip);
        int targetHeight = (int) converter.dipToPixels(targetHeightDip);
        return new HeightAnimation(view, initialHeight, targetHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Both branches interpolate, and each truncates the change toward the starting height. For
        // example, growing 100 to 200 at 0.5 gives 150, and shrinking 200 to 100 at 0.25 gives 200
        // - 25 = 175.
        if (targetHeight > initialHeight) {
            view.getLayoutParams().height = initialHeight + (int)((targetHeight - initialHeight) * interpolatedTime);
        } else {
            view.getLayoutParams().height = initialHeight - (int)((initialHeight - targetHeight) * interpolatedTime);
        }
        // Changing the params field alone does not re-lay out the view, so a layout pass is
        // requested on each frame.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // The size change goes through layout rather than the transformation, so no bounds change
        // is reported.
        return false;
    }
    
}
