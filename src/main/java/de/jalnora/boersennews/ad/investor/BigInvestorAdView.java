/*
 * Renders a large investor ad: an optional image above a text block holding a title and a
 * time/ad-label line, tinted with the ad's own colors. update runs the background, image, title
 * and time steps in that order and then sets the click handler. The click hides the keyboard and
 * opens a page chosen by the ad's target. hasFixedSize must be set before update, because the
 * background and image steps read it to keep the image slot and spacer even when the ad has no
 * image.
 */
package de.jalnora.boersennews.ad.investor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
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

public class BigInvestorAdView extends FrameLayout {

    View adView;
    ImageView imageView;
    TextView titleView;
    TextView timeView;
    View shape;
    View layout;
    View spacerView;
    View textWrapper;
    /**
     * When true, the image slot shows a placeholder if there is no image URL, the spacer stays
     * visible and the text block gets no top padding.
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


    protected void init() {
        // Inflated with attachToRoot true, so the returned view is this FrameLayout and the
        // lookups below search its new children.
        layout = LayoutInflater.from(getContext()).inflate(R.layout.investor_ad_big_view, this, true);

        adView = layout.findViewById(R.id.ad_view);
        spacerView = layout.findViewById(R.id.space_between_image_and_text_wrapper);
        imageView = layout.findViewById(R.id.image);
        titleView = layout.findViewById(R.id.title);
        timeView = layout.findViewById(R.id.time);
        textWrapper = layout.findViewById(R.id.text_wrapper);
        shape = layout.findViewById(R.id.shape);
    }


    /**
     * The context must be an Activity, because it is cast for hiding the keyboard. The target must
     * be non-null, since a switch on a null enum throws NullPointerException.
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


    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }


    public void update(FragmentManager fm, InvestorAd ad) {
        updateBackground(ad);
        updateImage(ad);
        updateTitle(ad);
        updateTime(ad);

        // Each update replaces the previous listener, so a recycled view opens the ad that was
        // bound last.
        adView.setOnClickListener(v -> onAdClick(fm, ad));
    }


    protected void updateBackground(InvestorAd ad) {
        // With no title, no time label and no ad label, the whole text block is hidden and its
        // padding and color are left unchanged.
        if (ad.hasAnyLabel()) {
            int space = getContext().getResources().getDimensionPixelSize(R.dimen.space);
            int smallSpace = getContext().getResources().getDimensionPixelSize(R.dimen.small_space);
            int paddingLeftRight = ad.hasBackgroundColor() ? space : 0;
            // Top padding applies only to a colored block with no image slot above it. Example:
            // background color set, no image URL and hasFixedSize false gives space on top; an
            // image or a fixed size gives 0, and the spacer separates instead.
            int paddingTop = (ad.hasBackgroundColor() && !ad.hasImageUrl() && !hasFixedSize) ? space : 0;
            int paddingBottom =ad.hasBackgroundColor() ? smallSpace : 0;
            textWrapper.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, paddingBottom);


            int color;
            if (ad.hasBackgroundColor()) {
                // Transparent is passed to the parser as the fallback color.
                color = ColorParser.parseColor(ad.getBackgroundColor(), Color.TRANSPARENT);
            } else {
                color = ContextCompat.getColor(getContext(), android.R.color.transparent);
            }

            Drawable background = shape.getBackground();
            // The shape's existing drawable is tinted in place, according to its type; a drawable
            // of any other type keeps its color.
            if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background).getPaint().setColor(color);
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(color);
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background).setColor(color);
            }

            textWrapper.setVisibility(VISIBLE);
            // The spacer appears whenever an image slot is present, either a real image or the
            // fixed-size placeholder.
            spacerView.setVisibility(ad.hasImageUrl() || hasFixedSize ? VISIBLE : GONE);
        } else {
            textWrapper.setVisibility(GONE);
        }
    }


    protected void updateImage(InvestorAd ad) {
        // Only the top corners are rounded when the label block has a background color; otherwise
        // all four corners are rounded.
        RoundedCornersTransformation.CornerType cornerType = ad.hasAnyLabel() && ad.hasBackgroundColor() ? RoundedCornersTransformation.CornerType.TOP : RoundedCornersTransformation.CornerType.ALL;
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.news_corner_radius), 0, cornerType);
        // Same test as hasImageUrl. A failed load falls back to the news drawable.
        if (ad.getImageUrl() != null) {
            RequestCreator requestCreator = Picasso.get().load(ad.getImageUrl());
            requestCreator.error(R.drawable.news).fit().centerCrop().transform(transformation).into(imageView);
            imageView.setVisibility(VISIBLE);
        } else if (hasFixedSize) {
            RequestCreator requestCreator = Picasso.get().load(R.drawable.news);
            requestCreator.fit().centerCrop().transform(transformation).into(imageView);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }


    protected void updateTime(InvestorAd ad) {
        // The time shown is the current moment from new DateTime(), formatted by TimeConverter,
        // not a time stored on the ad.
        String time = ad.hasTimeLabel() ? TimeConverter.get().todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), new DateTime()) : null;
        String label = ad.hasAdLabel() ? getContext().getString(R.string.ad_label_1) : null;

        String text = "";
        if (time != null) {
            // The dot separator is added only when both parts exist: time T plus the label gives
            // "T · label". Either part alone appears without the dot, and neither part hides the
            // view.
            text += time + (label != null ? " · " : "");
        }
        if (label != null) {
            text += label;
        }

        if (text.length() > 0) {
            timeView.setText(text);
            // A parse fallback of gray is used when the ad has a text color; otherwise the
            // beta_text color resource.
            timeView.setTextColor(ad.hasTextColor() ? ColorParser.parseColor(ad.getTextColor(), Color.GRAY) : ContextCompat.getColor(getContext(), R.color.beta_text));
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(GONE);
        }
    }


    protected void updateTitle(InvestorAd ad) {
        // Only a null title hides the view; an empty string still counts as a title.
        if (ad.hasTitle()) {
            titleView.setText(ad.getTitle());
            titleView.setTextColor(ad.hasTextColor() ? ColorParser.parseColor(ad.getTextColor(), Color.BLACK) : ContextCompat.getColor(getContext(), R.color.text));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }
}
