/*
 * A floating banner view that inflates its own layout when constructed, then offers setters to
 * tint its rounded background, icon and text, show or hide an ad label, and attach a click
 * handler. The align methods give it RelativeLayout.LayoutParams that pin it to the left, right or
 * bottom edge of its parent. They also round only the corners that face away from that edge, so
 * the rules take effect only when the banner sits in a RelativeLayout. Every setter looks up views
 * inside the inflated layout, so init must run first, and all three constructors call it.
 */
package de.jalnora.boersennews.ad.banner.floating;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.jalnora.boersennews.R;

public class FloatingBanner extends FrameLayout {

    public FloatingBanner(@NonNull Context context) {
        super(context);
        init();
    }

    public FloatingBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout;
     * the findViewById calls below depend on that.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.floating_banner, this, true);
    }

    /**
     * The cast requires the background of the view with id floating_banner to be a
     * GradientDrawable. getGradientDrawable below relies on the same thing.
     */
    public void setBannerBackgroundColor(int color) {
        ((GradientDrawable) findViewById(R.id.floating_banner).getBackground()).setColor(color);
    }

    /**
     * One color serves both parts: a color filter tints the image, and the text color is set
     * directly.
     */
    public void setBannerTextColor(int color) {
        ((ImageView) findViewById(R.id.image)).setColorFilter(color);
        ((TextView) findViewById(R.id.text)).setTextColor(color);
    }

    /**
     * Pins the banner to the parent's right edge, centered vertically; wrap-content keeps it only
     * as large as its content.
     */
    public void alignRight() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = getGradientDrawable();
        int margin = getResources().getDimensionPixelSize(R.dimen.material_default_margin);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, in that order. Here only the two left corners are rounded, using
        // the default margin as radius, and the right corners stay square against the edge.
        gradientDrawable.setCornerRadii(new float[] {margin, margin, 0, 0, 0, 0, margin, margin});
    }

    public void alignLeft() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = getGradientDrawable();
        int margin = getResources().getDimensionPixelSize(R.dimen.material_default_margin);
        // This mirrors alignRight: the right corners are rounded and the left corners stay square
        // against the parent's left edge.
        gradientDrawable.setCornerRadii(new float[] {0, 0, margin, margin, margin, margin, 0, 0});
    }

    public void alignBottom() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);
        GradientDrawable gradientDrawable = getGradientDrawable();
        int margin = getResources().getDimensionPixelSize(R.dimen.material_default_margin);
        // Only the two top corners are rounded, so the bottom edge lies flat against the bottom of
        // the parent.
        gradientDrawable.setCornerRadii(new float[] {margin, margin, margin, margin, 0, 0, 0, 0});
    }

    public void setIsAd(boolean isAd) {
        // GONE rather than INVISIBLE, so the label takes up no space when the banner is not an ad.
        findViewById(R.id.ad_label).setVisibility(isAd ? VISIBLE : GONE);
    }

    public void setOnBannerClickListener(View.OnClickListener listener) {
        findViewById(R.id.floating_banner).setOnClickListener(listener);
    }

    /**
     * The manager changes corner radii through this drawable.
     */
    protected GradientDrawable getGradientDrawable() {
        return (GradientDrawable) findViewById(R.id.floating_banner).getBackground();
    }

}
