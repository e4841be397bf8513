/*
 * Renders one investor ad as an inflated card: update fills child views that init looked up once
 * with the ad's colors, image, title, teaser and an info line, then wires a click on the card to
 * onAdClick. Background and text colors come from the ad's light or dark variant depending on the
 * active theme, converted through a ColorConverter with a fallback. Clicking hides the keyboard
 * and routes by the ad's target to the matching Navigator page, using the fragment manager
 * captured at update time.
 */
package de.jalnora.boersennews.ad.remote;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.ThemeManager;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.ColorParser;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.view.color.ColorConverter;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.joda.time.DateTime;

public class MediumInvestorAdView extends FrameLayout {
    View layout;
    View adView;
    ImageView imageView;
    TextView titleView;
    TextView teaserView;
    TextView timeView;
    View shape;
    ColorConverter colorConverter;

    public MediumInvestorAdView(Context context) {
        super(context);
        init();
    }

    public MediumInvestorAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MediumInvestorAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor; inflates the layout attached to this view and caches the
     * child views so update can fill them without repeated lookups.
     */
    protected void init() {
        layout = LayoutInflater.from(getContext()).inflate(R.layout.investor_ad_medium_view, this, true);
        adView = layout.findViewById(R.id.ad_view);
        shape = layout.findViewById(R.id.shape);
        imageView = (ImageView) layout.findViewById(R.id.image);
        titleView = (TextView) layout.findViewById(R.id.title);
        teaserView = (TextView) layout.findViewById(R.id.teaser);
        timeView = (TextView) layout.findViewById(R.id.time);

        colorConverter = new ColorConverter(getContext());
    }

    protected int intColor(String pColor, int pDefault) {
        return colorConverter.intColor(pColor, pDefault);
    }

    protected void onAdClick(FragmentManager fragmentManager, InvestorAd ad) {
        // Assumes the view's context is an Activity, since the keyboard is hidden through it.
        Keyboard.hide((Activity) getContext());

        switch (ad.getTarget()) {
            case WEBSITE:
                Navigator.get().openAdPage(fragmentManager, ad.getUrl(), ad.getIsin());
                break;
            case NEWS:
                Navigator.get().openNews(fragmentManager, ad.getNewsId(), ad.getTitle());
                break;
            case AD_FREE:
                Navigator.get().openAdFreeSettings(fragmentManager);
                break;
            case TRADING_TIP:
                Navigator.get().openTradingTipPage(fragmentManager);
                break;
        }
    }

    public void update(FragmentManager fragmentManager, InvestorAd ad) {
        updateBackground(ad);
        updateImage(ad);
        updateTitle(ad);
        updateTeaser(ad);
        updateTime(ad);

        // The listener captures this ad and fragment manager, so each update replaces the previous
        // binding when the view is recycled.
        adView.setOnClickListener(v -> {
            onAdClick(fragmentManager, ad);
        });
    }

    protected void updateBackground(InvestorAd ad) {
        int backgroundColor;
        if (ThemeManager.with(getContext()).isDarkThemeActive()) {
            backgroundColor = intColor(ad.getBackgroundColorDark(), android.R.color.transparent);
        }
        else {
            backgroundColor = intColor(ad.getBackgroundColor(), android.R.color.transparent);
        }
        shape.setBackgroundColor(backgroundColor);
    }

    protected void updateImage(InvestorAd ad) {
        // Corners are rounded by the news corner radius dimension with no margin, and both
        // branches below use the same rounding.
        int cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.news_corner_radius);
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(cornerRadius, 0);

        // A failed remote load falls back to the bundled news drawable, which is also the image
        // shown when the ad has no URL.
        if (ad.hasImageUrl()) {
            Picasso.get().load(ad.getImageUrl())
                    .error(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .into(imageView);
        }
        else {
            Picasso.get()
                    .load(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .into(imageView);
        }
    }

    protected void updateTitle(InvestorAd ad) {
        titleView.setText(ad.getTitle());
        int color;
        if (ThemeManager.with(getContext()).isDarkThemeActive()) {
            // Title and teaser use the same theme-dependent text color, with R.color.text passed
            // as the fallback.
            color = intColor(ad.getTextColorDark(), R.color.text);
        }
        else {
            color = intColor(ad.getTextColor(), R.color.text);
        }
        titleView.setTextColor(color);
    }

    protected void updateTeaser(InvestorAd ad) {
        teaserView.setText(ad.getTeaser());
        int textColor;
        if (ThemeManager.with(getContext()).isDarkThemeActive()) {
            textColor = intColor(ad.getTextColorDark(), R.color.text);
        }
        else {
            textColor = intColor(ad.getTextColor(), R.color.text);
        }
        teaserView.setTextColor(textColor);
    }

    protected void updateTime(InvestorAd ad) {
        // Builds an info line from an optional time label and an optional ad label, joined by a
        // middle dot only when both exist; e.g. time T and label A give "T · A", either one alone
        // appears by itself, and neither hides the view.
        String timeString = null;
        String adString = null;

        if (ad.hasTimeLabel()) {
            DateTime today = new DateTime();
            // The time label formats the current moment, not a value taken from the ad.
            timeString = TimeConverter.get().todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), today);
        }

        if (ad.hasAdLabel()) {
            adString = getContext().getString(R.string.ad_label_1);
        }

        String infoString = "";
        if (timeString != null) {
            infoString += timeString;
            infoString += adString != null ? " \u00b7 " : "";
        }
        if (adString != null) {
            infoString += adString;
        }

        if (infoString.length() > 0) {
            timeView.setText(infoString);
            // The info color uses the light-theme text color when the ad has one, falling back to
            // gray if it does not parse, and otherwise uses the beta text color.
            timeView.setTextColor(ad.hasTextColor() ? ColorParser.parseColor(ad.getTextColor(), Color.GRAY) : ContextCompat.getColor(getContext(), R.color.beta_text));
            timeView.setVisibility(VISIBLE);
        }
        else {
            timeView.setVisibility(GONE);
        }
    }
}
