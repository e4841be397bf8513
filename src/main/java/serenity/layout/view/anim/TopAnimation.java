/*
 * Slides a view's top edge from a start coordinate to a target by setting it directly each frame,
 * without changing layout params or requesting a layout.
 */
package serenity.layout.view.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TopAnimation extends Animation {

    public static int INITIAL_TOP_AUTO = -1;
    public static int DIRECTION_UP = 1;
    public static int DIRECTION_DOWN = 2;

    private View view;
    private int initialTop;
    private int targetTop;

    public TopAnimation(View view, int initialTop, int targetTop) {
        this.view = view;
        this.initialTop = initialTop;
        // The auto sentinel starts from the view's current top as it stands when the animation is
        // built.
        if (initialTop == INITIAL_TOP_AUTO)
            this.initialTop = view.getTop();
        this.targetTop = targetTop;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear in the truncated distance, e.g. from 40 to 140 at 0.3 the top is 40 + 30 = 70;
        // moving from 140 to 40 at 0.3 gives 110.
        if (targetTop > initialTop)
            view.setTop(initialTop + (int)((targetTop - initialTop) * interpolatedTime));
        else
            view.setTop(initialTop - (int)((initialTop - targetTop) * interpolatedTime));
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
