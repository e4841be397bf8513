/*
 * Binds one Plista entry, either a paid ad or a recommended news article, into a reused list row
 * with image, headline, time, ad hint and logo. bind() picks one of two bind methods by runtime
 * type. Each bind method sets every view it touches to visible or gone, so nothing from the row's
 * previous item shows through. Ad taps open the ad URL in a custom browser tab and the hint opens
 * the opt-out page. Article taps send a tracking request and then open the news screen inside the
 * app.
 */
package de.jalnora.boersennews.ad.plista;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PlistaRecommendationViewHolder extends RecyclerView.ViewHolder<PlistaObject> {

    public static final int VIEW_TYPE = 2003;

    public static final String AD_HINT_IMAGE_URL = "https://static.plista.com/image/adchoices/de/26/AAAAAA/0/1.png";
    public static final String AD_HINT_LINK = "https://www.plista.com/about/opt-out/";
    public static final String LOGO_URL = "https://static.plista.com/images/powered_by_plista_logo.png";

    /**
     * One converter per holder, reused on every article bind to format the publication time.
     */
    TimeConverter timeConverter = new TimeConverter();

    LinearLayout recommendationLayout;
    ImageView imageView;
    TextView headlineView;
    TextView timeView;
    ImageView adHintView;
    ImageView logoView;

    public PlistaRecommendationViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        recommendationLayout = itemView.findViewById(R.id.recommendation);
        imageView = itemView.findViewById(R.id.image);
        headlineView = itemView.findViewById(R.id.headline);
        timeView = itemView.findViewById(R.id.time);
        adHintView = itemView.findViewById(R.id.ad_hint);
        logoView = itemView.findViewById(R.id.logo);
    }

    /**
     * Loads the ad image with rounded corners. The bundled news drawable is used both when the ad
     * has no image and, through error(), when loading fails. The time row is hidden because ads
     * carry no time.
     */
    protected void bindPlistaAd(PlistaAd ad) {
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.news_corner_radius), 0);
        if (ad.getImage() != null) {
            RequestCreator creator = Picasso.get().load(ad.getImage());
            creator.error(R.drawable.news);
            creator.fit();
            creator.centerCrop();
            creator.transform(transformation);
            creator.into(imageView);
        } else {
            RequestCreator creator = Picasso.get().load(R.drawable.news);
            creator.fit();
            creator.centerCrop();
            creator.transform(transformation);
            creator.into(imageView);
        }

        headlineView.setText(Html.fromHtml(ad.getHeadline()));

        timeView.setVisibility(View.GONE);

        Picasso.get().load(AD_HINT_IMAGE_URL).into(adHintView);
        adHintView.setVisibility(View.VISIBLE);

        // Listeners are set again on each bind, so each lambda captures the current ad and not one
        // from an earlier use of this row.
        adHintView.setOnClickListener(v -> onAdHintClick());

        recommendationLayout.setOnClickListener(v -> onAdClick(ad));
    }

    /**
     * Handles the image the same way as for ads, but shows the article's formatted time and hides
     * the ad hint that an earlier ad bind may have made visible.
     */
    protected void bindPlistaArticle(PlistaArticle article) {
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(getContext().getResources().getDimensionPixelSize(R.dimen.news_corner_radius), 0);
        if (article.getImage() != null) {
            RequestCreator creator = Picasso.get().load(article.getImage());
            creator.error(R.drawable.news);
            creator.fit();
            creator.centerCrop();
            creator.transform(transformation);
            creator.into(imageView);
        } else {
            RequestCreator creator = Picasso.get().load(R.drawable.news);
            creator.fit();
            creator.centerCrop();
            creator.transform(transformation);
            creator.into(imageView);
        }

        headlineView.setText(Html.fromHtml(article.getHeadline()));

        // Parses the article's time string and renders it relative to now as today, yesterday,
        // weekday or date text.
        timeView.setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get().dateTime(article.getTime())));
        timeView.setVisibility(View.VISIBLE);

        adHintView.setVisibility(View.GONE);

        recommendationLayout.setOnClickListener(v -> onArticleClick(article));
    }

    /**
     * Any object that is not a PlistaAd is cast to PlistaArticle, so another PlistaObject subtype
     * would throw a ClassCastException here.
     */
    @Override
    public void bind(PlistaObject o) {

        if (o instanceof PlistaAd) {
            bindPlistaAd((PlistaAd) o);
        } else {
            bindPlistaArticle((PlistaArticle) o);
        }

        // The powered-by logo appears only under the last element of the block; every other row
        // hides it explicitly because rows are reused.
        if (o.isLastElement()) {
            Picasso.get().load(LOGO_URL).into(logoView);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    protected void onAdHintClick() {
        new BrowserManager().openChromeCustomTab(getContext(), AD_HINT_LINK);
    }

    protected void onAdClick(PlistaAd ad) {
        new BrowserManager().openChromeCustomTab(getContext(), ad.getUrl());
    }

    /**
     * The tracking request is sent before navigating, and its response is not used.
     */
    protected void onArticleClick(PlistaArticle article) {

        // tracking
        SimpleNetworkClient.get().call(article.getTrackingUrl());

        Navigator.get().openNews(getTabFragmentManager(), article.getNewsId(), article.getHeadline());
    }
}
