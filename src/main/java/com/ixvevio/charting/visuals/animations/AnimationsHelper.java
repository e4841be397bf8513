/*
 * Builds a ValueAnimator that drives a render pass data transformation on a renderable series. On
 * start the series receives the transformation, which then begins at the first value. Each frame
 * pushes the animated float into setProgress and invalidates the series so it redraws. On end or
 * cancel the transformation is told the animation ended and is removed from the series.
 */
package com.ixvevio.charting.visuals.animations;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public abstract class AnimationsHelper
{
    public static Animator createAnimator(final IRenderableSeries renderableSeries, 
            final IRenderPassDataTransformation transformation, long duration, long startDelay, TimeInterpolator interpolator, 
            TypeEvaluator typeEvaluator, final float...values)
    {
        // values[0] is read when the animation starts, so at least one value is required.
        final ValueAnimator animator = ValueAnimator.ofFloat(values);
        
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The cast requires the supplied evaluator to produce Float results.
                float progress = (Float)animation.getAnimatedValue();
                transformation.setProgress(progress);        
                renderableSeries.invalidateElement();
            }
        });
        
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // notify the transformation that the animation starts
                renderableSeries.setDataTransformation(transformation);
                // Runs after the series holds the transformation, because beginAnimation rewrites
                // the render data only when the transformation is attached.
                transformation.beginAnimation(values[0]);
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) { }
            
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // notify the transformation that the animation ends
                finish();
            }
            
            @Override
            public void onAnimationCancel(Animator animation)
            {
                finish();
            }

            private void finish()
            {
                transformation.onAnimationEnd();
                renderableSeries.setDataTransformation(null);
            }
        });
        
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(interpolator);
        animator.setEvaluator(typeEvaluator);   
        
        return animator;        
    }
}
