/*
 * Animates a view's top margin inside a RelativeLayout between two pixel values. Each frame writes
 * the margin into the layout params and requests a layout. The start can instead be taken from the
 * view's current top position.
 */
package serenity.layout.view.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class TopMarginAnimation extends Animation {

    public static int INITIAL_TOP_AUTO = -1;
    public static int DIRECTION_UP = 1;
    public static int DIRECTION_DOWN = 2;

    private View view;
    private int initialTop;
    private int targetTop;

    /**
     * The view's layout params must be RelativeLayout.LayoutParams, meaning its parent is a
     * RelativeLayout; otherwise each frame throws ClassCastException.
     */
    public TopMarginAnimation(RelativeLayout view, int initialTop, int targetTop) {
        this.view = view;
        this.initialTop = initialTop;
        // The auto start reads the view's top coordinate, not its margin, and uses it as the
        // starting margin.
        if (initialTop == INITIAL_TOP_AUTO)
            this.initialTop = view.getTop();
        this.targetTop = targetTop;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // E.g. initial 0, target 200, time 0.75 gives a margin of 150; the reverse from 200 at
        // 0.75 gives 50.
        if (targetTop > initialTop) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = initialTop + (int)((targetTop - initialTop) * interpolatedTime);
        }
        else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = initialTop - (int)((initialTop - targetTop) * interpolatedTime);
        }
        // The margin change is only applied on the next layout pass.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
