/*
 * Shows one InvestorAd as a large card with an optional image, a title and a time/ad label over a
 * themed background, and sends taps on it to a navigation target. Every constructor calls init, so
 * the child views and helpers are in place before any update. update(ad, listener) sets the
 * background, image, title and time in that order, then attaches the listener to the inner ad
 * view. The fm overload wires that listener to onAdClick, which openAd also calls for taps made
 * elsewhere. forceBackgroundColor and hasFixedSize are read during each update, so set them before
 * calling it.
 */
package de.jalnora.boersennews.ad.remote;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.ThemeManager;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.view.color.ColorConverter;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.joda.time.DateTime;

public class BigInvestorAdView extends FrameLayout {

    ColorConverter colorConverter;

    ThemeManager themeManager;

    View adView;

    View spacerView;

    ImageView imageView;

    TextView titleView;

    TextView timeView;

    View textWrapper;

    View shape;

    View layout;

    /**
     * When true, the text block gets the padding of a colored card even if the ad has no color,
     * and the color fallback is the theme background instead of transparent.
     */
    boolean forceBackgroundColor;

    /**
     * When true, an image slot and spacer are kept even without an image URL; the slot is filled
     * with the default news drawable and the text loses its top padding.
     */
    boolean hasFixedSize;

    public BigInvestorAdView(Context context) {
        super(context);
        init();
    }

    public BigInvestorAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BigInvestorAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Get whether a background color for this ad is given for the active theme
     *
     * @param ad ad
     * @return whether a background color for this ad is given for the active theme
     */
    protected boolean hasBackgroundColor(InvestorAd ad) {
        // Reads only the variant for the active theme, so a light-only color gives false while the
        // dark theme is active.
        return themeManager.isDarkThemeActive() ? ad.hasBackgroundColorDark() : ad.hasBackgroundColor();
    }

    public void hide() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        startAnimation(animation);
        setVisibility(GONE);
    }

    protected void init() {
        // With attachToRoot true the inflater adds the layout to this FrameLayout and returns this
        // view, so the lookups below search the new children.
        layout = LayoutInflater.from(getContext()).inflate(R.layout.investor_ad_big_view, this, true);
        adView = layout.findViewById(R.id.ad_view);
        spacerView = layout.findViewById(R.id.space_between_image_and_text_wrapper);
        imageView = layout.findViewById(R.id.image);
        titleView = layout.findViewById(R.id.title);
        timeView = layout.findViewById(R.id.time);
        textWrapper = layout.findViewById(R.id.text_wrapper);
        shape = layout.findViewById(R.id.shape);

        colorConverter = new ColorConverter(getContext());
        themeManager = ThemeManager.with(getContext());
    }

    protected int intColor(String hexColor, int defaultValue) {
        return colorConverter.intColor(hexColor, defaultValue);
    }

    /**
     * What to do when an ad is clicked?
     */
    protected void onAdClick(FragmentManager fm, InvestorAd ad) {
        // Casts the context, so this view must live in an Activity context or a ClassCastException
        // is thrown.
        Keyboard.hide((Activity) getContext());

        // Switching on a null target throws NullPointerException, so every ad reaching here needs
        // a target.
        switch (ad.getTarget()) {
            case WEBSITE:
                Navigator.get().openAdPage(fm, ad.getUrl(), ad.getIsin());
                break;
            case NEWS:
                Navigator.get().openNews(fm, ad.getNewsId(), ad.getTitle());
                break;
            case AD_FREE:
                Navigator.get().openAdFreeSettings(fm);
                break;
            case TRADING_TIP:
                Navigator.get().openTradingTipPage(fm);
                break;
            default:
        }
    }

    /**
     * Open ad.
     * This method can also be called externally.
     */
    public void openAd(FragmentManager fm, InvestorAd ad) {
        onAdClick(fm, ad);
    }

    /**
     * Force background color on the ad even if the ad data does not suggest to use a background color.
     */
    public void setForceBackgroundColor(boolean forceBackgroundColor) {
        this.forceBackgroundColor = forceBackgroundColor;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public void show() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        startAnimation(animation);
        setVisibility(VISIBLE);
    }

    public void update(FragmentManager fm, InvestorAd ad) {
        // The lambda captures this fm and ad, so a later update call replaces it with new values.
        update(ad, v -> onAdClick(fm, ad));
    }

    protected void updateBackground(InvestorAd ad) {
        // With no title, time label or ad label the whole text block is hidden, and its padding
        // and color are left unchanged.
        if (ad.hasAnyLabel()) {
            boolean hasBackgroundColor = forceBackgroundColor || hasBackgroundColor(ad);

            int largeSpace = getContext().getResources().getDimensionPixelSize(R.dimen.large_space);
            int space = getContext().getResources().getDimensionPixelSize(R.dimen.space);

            // Example: with a color and an image, left and right get large_space, top 0, bottom
            // space; with no color all four are 0; with a color, no image and no fixed size, top
            // also gets large_space.
            int paddingLeftRight = hasBackgroundColor ? largeSpace : 0;
            int paddingTop = !hasBackgroundColor || ad.hasImageUrl() || hasFixedSize ? 0 : largeSpace;
            int paddingBottom = hasBackgroundColor ? space : 0;
            textWrapper.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, paddingBottom);
            // Fallback passed to intColor when the ad's hex color gives no usable value.
            int defaultColor = forceBackgroundColor ? R.color.background : android.R.color.transparent;
            String hexColor = themeManager.isDarkThemeActive() ? ad.getBackgroundColorDark() : ad.getBackgroundColor();
            int color = intColor(hexColor, defaultColor);
            Drawable drawable = shape.getBackground();

            // Recolors the existing background drawable in place, depending on its class; any
            // other drawable type keeps its old color.
            if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(color);
            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(color);
            } else if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(color);
            }

            textWrapper.setVisibility(VISIBLE);
            // The spacer is shown under the same condition that makes updateImage show the image,
            // so the gap appears only when an image slot sits above the text.
            spacerView.setVisibility(ad.hasImageUrl() || hasFixedSize ? VISIBLE : GONE);
        } else {
            textWrapper.setVisibility(GONE);
        }
    }

    protected void updateImage(InvestorAd ad) {
        // Rounds only the top corners when a colored text block follows, so the image meets it
        // flush; this uses the ad's own color for the theme, not forceBackgroundColor.
        RoundedCornersTransformation.CornerType cornerType = ad.hasAnyLabel() && hasBackgroundColor(ad) ? RoundedCornersTransformation.CornerType.TOP : RoundedCornersTransformation.CornerType.ALL;
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.news_corner_radius), 0, cornerType);

        // If loading fails, Picasso shows the news drawable instead.
        if (ad.getImageUrl() != null) {
            Picasso
                    .get()
                    .load(ad.getImageUrl())
                    .error(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .into(imageView);

            imageView.setVisibility(VISIBLE);
        } else if (hasFixedSize) {
            Picasso
                    .get()
                    .load(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .into(imageView);

            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }

    protected void updateTime(InvestorAd ad) {
        // The label is built from the current time, and only when the ad asks for a time label.
        String timeLabel = ad.hasTimeLabel() ? TimeConverter.get().todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), new DateTime()) : null;
        String adLabel = ad.hasAdLabel() ? getContext().getString(R.string.ad_label_1) : null;

        // Example: both labels give "time · label", only the ad label gives "label", neither gives
        // an empty string and the view is hidden.
        String timeWrapperText = "";

        if (timeLabel != null) {
            timeWrapperText += timeLabel;
            timeWrapperText += adLabel != null ? " · " : "";
        }

        if (adLabel != null) {
            timeWrapperText += adLabel;
        }

        if (timeWrapperText.length() > 0) {
            timeView.setText(timeWrapperText);

            // Uses the same text color as the title, chosen for the active theme.
            String hexColor = themeManager.isDarkThemeActive() ? ad.getTextColorDark() : ad.getTextColor();
            int timeColor = intColor(hexColor, R.color.text);

            timeView.setTextColor(timeColor);
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(GONE);
        }
    }

    protected void updateTitle(InvestorAd ad) {
        if (ad.hasTitle()) {
            titleView.setText(ad.getTitle());

            String hexColor = themeManager.isDarkThemeActive() ? ad.getTextColorDark() : ad.getTextColor();
            int titleColor = intColor(hexColor, R.color.text);

            titleView.setTextColor(titleColor);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * @param ad       ad
     * @param listener listener to register on {@link #adView}.
     */
    public void update(InvestorAd ad, OnClickListener listener) {
        updateBackground(ad);
        updateImage(ad);
        updateTitle(ad);
        updateTime(ad);

        // setOnClickListener keeps a single listener, so this replaces the one set by any earlier
        // update.
        adView.setOnClickListener(listener);
    }
}
