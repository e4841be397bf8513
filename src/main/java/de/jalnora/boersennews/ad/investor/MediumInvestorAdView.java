/*
 * Renders a medium investor ad: an image, a title, a teaser and a time/ad-label line over a
 * colored shape. update applies the background, image, title, teaser and time in that order and
 * then sets the click handler. The click hides the keyboard and opens a page chosen by the ad's
 * target. Unlike the big view, it has no fixed-size mode and never hides the image, title or
 * teaser.
 */
package de.jalnora.boersennews.ad.investor;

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

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.ColorParser;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.navigation.BrowserManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import org.joda.time.DateTime;

public class MediumInvestorAdView extends FrameLayout {

    View adView;
    ImageView imageView;
    TextView titleView;
    TextView teaserView;
    TextView timeView;
    View shape;
    View layout;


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


    protected void init() {
        // Inflated with attachToRoot true, so the lookups below search this FrameLayout's new
        // children.
        layout = LayoutInflater.from(getContext()).inflate(R.layout.investor_ad_medium_view, this, true);

        adView = layout.findViewById(R.id.ad_view);
        shape = layout.findViewById(R.id.shape);
        imageView = layout.findViewById(R.id.image);
        titleView = layout.findViewById(R.id.title);
        teaserView = layout.findViewById(R.id.teaser);
        timeView = layout.findViewById(R.id.time);
    }


    /**
     * Same preconditions as the big view: the context must be an Activity, and the target must be
     * non-null, or the switch throws NullPointerException.
     */
    protected void onAdClick(FragmentManager fm, InvestorAd ad) {
        // Hide keyboard
        Keyboard.hide((Activity) getContext());

        switch (ad.getTarget()) {
            case WEBSITE:
                new BrowserManager().openChromeCustomTab(getContext(), ad.getUrl());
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
        }
    }


    public void update(FragmentManager fm, InvestorAd ad) {
        updateBackground(ad);
        updateImage(ad);
        updateTitle(ad);
        updateTeaser(ad);
        updateTime(ad);

        // Each update replaces the previous listener, so a recycled view opens the ad that was
        // bound last.
        adView.setOnClickListener(v -> onAdClick(fm, ad));
    }


    protected void updateBackground(InvestorAd ad) {
        int color;
        if (ad.hasBackgroundColor()) {
            color = ColorParser.parseColor(ad.getBackgroundColor(), Color.TRANSPARENT);
        } else {
            color = ContextCompat.getColor(getContext(), android.R.color.transparent);
        }
        // View.setBackgroundColor recolors a ColorDrawable in place but otherwise swaps in a plain
        // ColorDrawable, unlike the big view, which tints shape and gradient drawables.
        shape.setBackgroundColor(color);
    }


    protected void updateImage(InvestorAd ad) {
        // The two-argument constructor uses the library's default corner type with zero margin; no
        // corner type depends on the ad here.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(
                getContext().getResources().getDimensionPixelSize(R.dimen.news_corner_radius), 0);
        // The slot is always filled: with no URL the news drawable is shown, and a failed URL load
        // falls back to the same drawable.
        if (ad.hasImageUrl()) {
            RequestCreator requestCreator = Picasso.get().load(ad.getImageUrl());
            requestCreator.error(R.drawable.news).fit().centerCrop().transform(transformation).into(imageView);
        } else {
            RequestCreator requestCreator = Picasso.get().load(R.drawable.news);
            requestCreator.fit().centerCrop().transform(transformation).into(imageView);
        }
    }


    protected void updateTeaser(InvestorAd ad) {
        // Set without a null check, so a null teaser clears the text; the view's visibility is
        // never changed.
        teaserView.setText(ad.getTeaser());
        teaserView.setTextColor(ad.hasTextColor() ?
                ColorParser.parseColor(ad.getTextColor(), Color.BLACK) : ContextCompat.getColor(getContext(), R.color.text));
    }


    protected void updateTime(InvestorAd ad) {
        // The time is the current moment from new DateTime(), not a time stored on the ad.
        String time = ad.hasTimeLabel() ? TimeConverter.get().todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), new DateTime()) : null;
        String label = ad.hasAdLabel() ? getContext().getString(R.string.ad_label_1) : null;

        String text = "";
        if (time != null) {
            // The dot separator is added only when both the time and the label exist, as in "T ·
            // label".
            text += time + (label != null ? " · " : "");
        }
        if (label != null) {
            text += label;
        }

        if (text.length() > 0) {
            timeView.setText(text);
            timeView.setTextColor(ad.hasTextColor() ?
                    ColorParser.parseColor(ad.getTextColor(), Color.GRAY) : ContextCompat.getColor(getContext(), R.color.beta_text));
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(GONE);
        }
    }


    protected void updateTitle(InvestorAd ad) {
        // Set without a null check; a null title clears the text, and the view stays visible.
        titleView.setText(ad.getTitle());
        titleView.setTextColor(ad.hasTextColor() ?
                ColorParser.parseColor(ad.getTextColor(), Color.BLACK) : ContextCompat.getColor(getContext(), R.color.text));
    }
}
