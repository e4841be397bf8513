/*
 * Resizes the activity's master and detail frames by changing their LinearLayout weights, either
 * at once or animated when a duration is set. The public zoom methods turn one weight into a pair
 * that sums to 1 and pass it to changeLayoutWeight. Animated changes report their start and end to
 * an optional listener. handleBackPress installs or removes a back handler that restores the
 * detail's earlier size, and updates the action bar icon through the activity's
 * MasterDetailManager.
 */
package serenity.layout.masterdetail;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import serenity.R;
import serenity.layout.OnBackPressedListener;
import serenity.layout.view.anim.LayoutWeightAnimation;

public class MasterDetailZoomer {

    MasterDetailActivity activity;
    FrameLayout masterFrame;
    FrameLayout detailFrame;
    MasterDetailZoomListener listener;

    int animationDuration;

    /**
     * The frames are looked up only once, here, so the activity's content view must already be
     * set.
     */
    public MasterDetailZoomer(MasterDetailActivity activity) {
        this.activity = activity;
        findFrames();
    }

    public void setListener(MasterDetailZoomListener listener) {
        this.listener = listener;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    protected void findFrames() {
        masterFrame =
                (FrameLayout) activity.findViewById(R.id.master_frame);
        detailFrame =
                (FrameLayout) activity.findViewById(R.id.detail_frame);
    }

    /**
     * Each weight is paired with its complement; for example, 0.3 gives the master 0.3 and the
     * detail 0.7.
     */
    public void zoomMaster(float masterWeight) {
        changeLayoutWeight(masterWeight, 1 - masterWeight);
    }

    public void zoomDetail(float detailWeight) {
        changeLayoutWeight(1 - detailWeight, detailWeight);
    }

    /**
     * Sets the detail weight to 1 and the master weight to 0.
     */
    public void zoomDetailToFullscreen() {
        zoomDetail(1f);
    }

    /**
     * Compares the detail's current weight exactly with fullscreenWeight, so any other weight
     * leads to fullscreen. For example, toggleDetail(1, 0.6) shrinks a weight of 1 to 0.6 and
     * grows 0.6 back to 1.
     */
    public void toggleDetail(float fullscreenWeight, float onscreenWeight) {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) detailFrame.getLayoutParams();
        if (params.weight == fullscreenWeight) {
            zoomDetail(onscreenWeight);
        } else {
            zoomDetail(fullscreenWeight);
        }
    }

    /**
     * The previous weights are read before any change, so the animation and the listener get the
     * starting sizes. A duration of 0, the default, applies the weights at once and calls no
     * listener.
     */
    protected void changeLayoutWeight(final float masterWeight, final float detailWeight) {
        LinearLayout.LayoutParams masterParams =
                (LinearLayout.LayoutParams) masterFrame.getLayoutParams();

        final float previousMasterWeight = masterParams.weight;

        LinearLayout.LayoutParams detailParams =
                (LinearLayout.LayoutParams) detailFrame.getLayoutParams();

        final float previousDetailWeight = detailParams.weight;

        if (animationDuration == 0) {
            masterParams.weight = masterWeight;
            detailParams.weight = detailWeight;
            masterFrame.setLayoutParams(masterParams);
            detailFrame.setLayoutParams(detailParams);
        } else {
            animateLayoutChange(masterWeight, previousMasterWeight, detailWeight, previousDetailWeight);
        }
    }

    /**
     * Both animations start together with the same duration, but the listener is attached only to
     * the detail's animation, so each zoom reports once.
     */
    protected void animateLayoutChange(final float masterWeight, final float previousMasterWeight,
            final float detailWeight, final float previousDetailWeight) {
        LayoutWeightAnimation masterAnimation =
                new LayoutWeightAnimation(masterFrame, previousMasterWeight, masterWeight);
        masterAnimation.setDuration(animationDuration);
        masterAnimation.setInterpolator(new DecelerateInterpolator());
        masterFrame.startAnimation(masterAnimation);

        LayoutWeightAnimation detailAnimation =
                new LayoutWeightAnimation(detailFrame, previousDetailWeight, detailWeight);
        detailAnimation.setDuration(animationDuration);
        detailAnimation.setInterpolator(new DecelerateInterpolator());
        detailFrame.startAnimation(detailAnimation);

        detailAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                onZoomStart(masterWeight, detailWeight, previousMasterWeight, previousDetailWeight);
            }

            public void onAnimationRepeat(Animation animation) {
                // no-op
            }

            public void onAnimationEnd(Animation animation) {
                onZoomEnd(masterWeight, detailWeight, previousMasterWeight, previousDetailWeight);
            }
        });
    }

    protected void onZoomStart(float masterWeight, float detailWeight, float prevMasterWeight, float prevDetailWeight) {
        if (listener != null) {
            listener.onZoomStart(masterWeight, detailWeight, prevMasterWeight, prevDetailWeight);
        }
    }

    protected void onZoomEnd(float masterWeight, float detailWeight, float prevMasterWeight, float prevDetailWeight) {
        if (listener != null) {
            listener.onZoomEnd(masterWeight, detailWeight, prevMasterWeight, prevDetailWeight);
        }
    }

    /**
     * When the first weight is larger, a back press zooms the detail back to the given
     * detailWeight and the icon shows the arrow. When the second is larger, the handler is cleared
     * and the icon is reset. Equal weights change nothing.
     */
    public void handleBackPress(float masterWeight, float detailWeight) {
        if (masterWeight > detailWeight) {
            setOnBackPressedListener(detailWeight);
        } else if (detailWeight > masterWeight) {
            removeOnBackPressedListener();
        }
    }

    /**
     * Replaces any back handler the activity has, including the manager's, and always consumes the
     * back press.
     */
    protected void setOnBackPressedListener(final float previousDetailWeight) {
        activity.setOnBackPressedListener(new OnBackPressedListener() {
            public boolean onBackPressed() {
                zoomDetail(previousDetailWeight);
                return true;
            }
        });
        activity.getMasterDetailManager().recreateActionBarIcon(true);
    }

    /**
     * Clears the activity's back handler entirely; the manager's handler is not reinstalled here.
     */
    protected void removeOnBackPressedListener() {
        activity.setOnBackPressedListener(null);
        activity.getMasterDetailManager().recreateActionBarIcon(false);
    }
}
