/*
 * Floating banner that slides in from a randomly chosen screen side, a little below mid-screen,
 * and slides back out. update fills its text, colours and ad label from a FloatingBanner. show and
 * hide only record the requested state and trigger animateIn or animateOut, which act only when
 * that state differs from the current visibility. Each actual transition is reported to the
 * Listener. After inflating floating_banner into itself, the view starts out GONE.
 */
package de.jalnora.boersennews.ad.floatingbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.converter.ColorParser;

import de.jalnora.boersennews.R;

import java.util.Random;

public class FloatingBannerView extends FrameLayout {

    /**
     * Callbacks fire only on real visibility changes, not on every show or hide request.
     */
    public interface Listener {

        void onBannerClick(SerenityActivity activity);

        void onBannerHidden();

        void onBannerShown();
    }

    enum Alignment {
        ALIGN_LEFT, ALIGN_RIGHT
    }

    public static final String TAG = "FloatingBanner";
    Listener listener;
    Alignment alignment;
    int screenHeight;
    /**
     * The most recently requested state; animateIn rechecks it after its delay, so a hide during
     * the delay cancels the pending show.
     */
    boolean shouldBeVisible;
    TextView textView;
    ImageView imageView;
    View adLabelView;
    View bannerView;

    public FloatingBannerView(Context context) {
        super(context);
        init();
    }

    public FloatingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void align() {
        if (alignment == Alignment.ALIGN_LEFT) {
            alignLeft();
        } else {
            alignRight();
        }
    }

    protected void alignLeft() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Example: a screen height of 2000 px gives a top margin of 2000 / 2.1 = 952 px, just
        // below the middle.
        params.setMargins(0, (int) (screenHeight / 2.1), 0, 0);
        setLayoutParams(params);
        GradientDrawable backgroundDrawable = getGradientDrawable();
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.space);
        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // right corners are rounded and the flat side rests against the left edge.
        backgroundDrawable.setCornerRadii(new float[]{
                0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0
        });
    }

    protected void alignRight() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, (int) (screenHeight / 2.1), 0, 0);
        setLayoutParams(params);
        GradientDrawable backgroundDrawable = getGradientDrawable();
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.space);
        // Mirror of alignLeft: only the left corners are rounded, so the flat side rests against
        // the right edge.
        backgroundDrawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius
        });
    }

    protected void animateIn() {
        if (shouldBeVisible && getVisibility() == View.GONE) {
            // A side is picked again on each appearance, and the slide-in animation is chosen to
            // match it.
            randomAlign();
            int animationId = alignment == Alignment.ALIGN_LEFT ?
                    R.anim.slide_in_from_left : R.anim.slide_in_from_right;
            Animation animation = AnimationUtils.loadAnimation(getContext(), animationId
            );
            startAnimation(animation);
            setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onBannerShown();
            }
        }
    }

    protected void animateOut() {
        if (!shouldBeVisible && getVisibility() == View.VISIBLE) {
            // Reuses the side picked by the last animateIn, so the banner leaves through the same
            // edge it entered from.
            int animationId = alignment == Alignment.ALIGN_LEFT ?
                    R.anim.slide_out_to_left : R.anim.slide_out_to_right;
            Animation animation = AnimationUtils.loadAnimation(getContext(), animationId
            );
            startAnimation(animation);
            setVisibility(View.GONE);
            if (listener != null) {
                listener.onBannerHidden();
            }
        }
    }

    protected GradientDrawable getGradientDrawable() {
        // Assumes the floating_banner layout gives this view a GradientDrawable background; any
        // other type makes this cast throw.
        return (GradientDrawable) bannerView.getBackground();
    }

    public void hide() {
        shouldBeVisible = false;
        animateOut();
    }

    public void init() {
        View root = inflate(getContext(), R.layout.floating_banner, this);
        bannerView = root.findViewById(R.id.floating_banner);
        imageView = root.findViewById(R.id.image);
        textView = root.findViewById(R.id.text);
        adLabelView = root.findViewById(R.id.ad_label);
        setTag(TAG);
        setVisibility(View.GONE);
    }

    protected void randomAlign() {
        Random alignmentGenerator = new Random();
        // nextInt(2) yields 0 or 1, so each side is chosen about half the time.
        alignment = alignmentGenerator.nextInt(2) == 0 ? Alignment.ALIGN_LEFT : Alignment.ALIGN_RIGHT;
        align();
    }

    public void setListener(SerenityActivity activity, Listener listener) {
        this.listener = listener;
        // The activity is captured here because the listener needs it to open the ad page on
        // click.
        bannerView.setOnClickListener(view -> listener.onBannerClick(activity));
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void show(int delay) {
        shouldBeVisible = true;
        // The delay is given in seconds; for example, 3 becomes a 3000 ms post.
        postDelayed(this::animateIn, delay * 1000);
    }

    public void update(FloatingBanner floatingBanner) {
        // Texts longer than ten characters show their first word on its own line.
        textView.setText(floatingBanner.getBrokenText());
        Drawable background = bannerView.getBackground();
        // Without a colour the drawable keeps its previous fill, and an unparsable string falls
        // back to gray.
        if (floatingBanner.hasBackgroundColor()) {
            ((GradientDrawable)background).setColor(ColorParser.parseColor(floatingBanner.getBackgroundColor(), Color.GRAY));
        }
        if (floatingBanner.hasTextColor()) {
            // The same text colour tints both the icon and the text, with black as the fallback;
            // without a colour, the earlier tint remains.
            imageView.setColorFilter(ColorParser.parseColor(floatingBanner.getTextColor(), Color.BLACK));
            textView.setTextColor(ColorParser.parseColor(floatingBanner.getTextColor(), Color.BLACK));
        }
        adLabelView.setVisibility(floatingBanner.isAd() ? VISIBLE : GONE);
    }
}
