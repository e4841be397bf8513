/*
 * Animates a view's height between two pixel values by rewriting its layout-params height on each
 * frame and requesting a new layout. The constructor fixes both ends. Sentinel arguments are
 * resolved once there by measuring the view, and parentSpec supplies measure specs from the
 * parent's current size. applyTransformation then only interpolates between the two stored
 * numbers, so content that changes later does not move the target.
 */
package serenity.layout.view.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import serenity.data.conversion.ScreenConverter;

public class HeightAnimation extends Animation {

    /**
     * Sentinel meaning "start from the view's measured height now"; before any measure pass that
     * height is 0.
     */
    public static int INITIAL_HEIGHT_AUTO = -1;
    /**
     * Wrap-content shares the value -1 with the auto start, but each sentinel is only checked
     * against its own argument.
     */
    public static int TARGET_HEIGHT_WRAP_CONTENT = -1;
    public static int TARGET_HEIGHT_MATCH_PARENT = -2;
    public static int DIRECTION_UP = 1;
    public static int DIRECTION_DOWN = 2;

    private View view;
    private int initialHeight;
    private int targetHeight;

    /**
     * Converts both dip sizes to pixels and delegates, so the pixel constructor only ever sees
     * converted values.
     */
    public HeightAnimation(Context context, View view, int initialHeightDip, int targetHeightDip) {
        this(
            view,
            (int)ScreenConverter.dipToPixels(context, initialHeightDip),
            (int)ScreenConverter.dipToPixels(context, targetHeightDip)
        );
    }

    public HeightAnimation(View view, int initialHeight, int targetHeight) {
        this.view = view;
        this.initialHeight = initialHeight;
        if (initialHeight == INITIAL_HEIGHT_AUTO)
            this.initialHeight = view.getMeasuredHeight();
        this.targetHeight = targetHeight;
        // The unspecified height lets the view report the full height of its content as the
        // target.
        if (targetHeight == TARGET_HEIGHT_WRAP_CONTENT) {
            // Measure specs are built from the parent's width, with the height left unspecified.
            view.measure(parentSpec(false), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.targetHeight = view.getMeasuredHeight();
        }
        // Uses the parent's exact width and height; if the parent is not laid out yet, both specs
        // fall back to unspecified and the target becomes the content height.
        if (targetHeight == TARGET_HEIGHT_MATCH_PARENT) {
            view.measure(parentSpec(false), parentSpec(true));
            this.targetHeight = view.getMeasuredHeight();
        }
    }

    /**
     * Returns an EXACTLY spec of the parent's width or height when the parent is a View with a
     * positive size, and otherwise a zero UNSPECIFIED spec, which also covers a missing or
     * non-View parent.
     */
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

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Both branches truncate the step toward the start, e.g. growing 100 to 300 at 0.5 gives
        // 200, and shrinking 300 to 100 at 0.25 gives 250.
        if (targetHeight > initialHeight)
            view.getLayoutParams().height = initialHeight + (int)((targetHeight - initialHeight) * interpolatedTime);
        else
            view.getLayoutParams().height = initialHeight - (int)((initialHeight - targetHeight) * interpolatedTime);
        // The new height only takes effect after a layout pass, so one is requested every frame.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
