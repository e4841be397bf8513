/*
 * Animates a FrameLayout's LinearLayout weight linearly from a start weight to an end weight, so
 * the layout can grow or shrink within its LinearLayout parent.
 */
package serenity.layout.view.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LayoutWeightAnimation extends Animation {

    FrameLayout layout;
    float startWeight;
    float deltaWeight;

    public LayoutWeightAnimation(FrameLayout layout, float startWeight, float endWeight) {
        this.layout = layout;
        this.startWeight = startWeight;
        // Stored as a difference, e.g. start 1 and end 3 gives 2, so at time 0.5 the weight is 1 +
        // 2 * 0.5 = 2.
        this.deltaWeight = endWeight - startWeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The cast fails with ClassCastException unless the parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.weight = startWeight + deltaWeight * interpolatedTime;
        // Setting the params back triggers the relayout that applies the new weight.
        layout.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
