/*
 * Fills one list row from a PlistaObject, treating it either as a PlistaAd or as a PlistaArticle.
 * Both paths load a rounded image with a bundled fallback, set the HTML headline and the optional
 * teaser, and install a row click handler. Ads show the ad-hint badge and hide the time, while
 * articles show a formatted time and hide the badge. bindLogo runs after either path and places
 * the plista logo for the row's position. Clicks open the ad URL or the opt-out page in a custom
 * tab, or request the article's tracking URL and then open the news item.
 */
package de.jalnora.boersennews.ad.plista;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Helper class to fill out a plista article or advertisement
 */
public class PlistaViewHolder extends RecyclerView.ViewHolder<PlistaObject> {
    // the image of the plista logo
    public static final String LOGO_URL          = "https://static.plista.com/images/powered_by_plista_logo.png";
    // the image for the ad hint
    public static final String AD_HINT_IMAGE_URL = "https://static.plista.com/image/adchoices/de/26/AAAAAA/0/1.png";
    // opens the plista opt-out page
    public static final String AD_HINT_LINK      = "https://www.plista.com/about/opt-out/";
    public static final  int    VIEW_TYPE_BIG     = 20012;
    public static final  int    VIEW_TYPE_MEDIUM  = 20013;

    /**
     * Views are looked up once in the constructor and reused on every bind; teaserView may be
     * missing from a layout, so it is null-checked before each use.
     */
    ImageView     imageView;
    TextView      headlineView;
    TextView      teaserView;
    TextView      timeView;
    ImageView     adHintView;
    ImageView     logoView;
    ImageView     groupLogoView;
    /**
     * Shared by every bind of this holder; only article rows use it, to format their timestamps.
     */
    TimeConverter timeConverter = new TimeConverter();

    public PlistaViewHolder(View view, RecyclerView.Adapter host) {
        super(view, host);

        imageView = view.findViewById(R.id.image);
        headlineView = view.findViewById(R.id.headline);
        teaserView = view.findViewById(R.id.teaser);
        timeView = view.findViewById(R.id.time);
        adHintView = view.findViewById(R.id.ad_hint);
        logoView = view.findViewById(R.id.logo);
        groupLogoView = view.findViewById(R.id.group_logo);
    }

    @Override
    public void bind(PlistaObject item) {
        // Any item that is not a PlistaAd is cast to PlistaArticle, so only these two types may be
        // passed here.
        if (item instanceof PlistaAd) {
            bindPlistaAd(((PlistaAd) item));
        } else {
            bindPlistaArticle(((PlistaArticle) item));
        }

        // Runs after the content is bound, for ads and articles alike.
        bindLogo(item);
    }

    // show or hide the right logo
    protected void bindLogo(PlistaObject item) {
        // The single-element check comes first, so an element that is both single and last gets
        // the row's own logo, not the group logo.
        if (item.isSingleElement()) {
            Picasso.get().load(LOGO_URL)
                    .into(logoView);

            logoView.setVisibility(View.VISIBLE);
            groupLogoView.setVisibility(View.GONE);
        } else if (item.isLastElement()) {
            Picasso.get().load(LOGO_URL)
                    .into(groupLogoView);

            groupLogoView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
        } else {
            // Both logos are hidden explicitly, because a recycled holder may still show a logo
            // from an earlier item.
            logoView.setVisibility(View.GONE);
            groupLogoView.setVisibility(View.GONE);
        }
    }

    // fill values from ad object
    protected void bindPlistaAd(PlistaAd article) {
        // The corner radius comes from a dimension resource, and the margin is 0, so corners are
        // rounded flush with the image edge.
        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.news_corner_radius),
                0
        );

        // A null image loads the bundled news drawable directly, and a failed remote load falls
        // back to the same drawable through error().
        if (article.getImage() != null) {
            Picasso.get()
                    .load(article.getImage())
                    .error(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(cornersTransformation)
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(cornersTransformation)
                    .into(imageView);
        }

        headlineView.setText(Html.fromHtml(article.getHeadline()));

        if (null != teaserView) {
            teaserView.setText(Html.fromHtml(article.getTeaser()));
        }

        // Must be reset here, because the article path makes the time visible and holders are
        // reused between item types.
        timeView.setVisibility(View.GONE);

        Picasso.get()
                .load(AD_HINT_IMAGE_URL)
                .into(adHintView);
        adHintView.setVisibility(View.VISIBLE);

        // Setting the listener on every bind replaces any listener left from the row's previous
        // item.
        adHintView.setOnClickListener((view) -> {
            onAdHintClick();
        });

        itemView.setOnClickListener(view -> {
            onAdClick(article);
        });
    }

    // fill values from article object
    protected void bindPlistaArticle(PlistaArticle article) {
        RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.news_corner_radius),
                0
        );

        if (article.getImage() != null) {
            Picasso.get()
                    .load(article.getImage())
                    .error(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(cornersTransformation)
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(cornersTransformation)
                    .into(imageView);
        }

        headlineView.setText(Html.fromHtml(article.getHeadline()));

        if (null != teaserView) {
            teaserView.setText(Html.fromHtml(article.getTeaser()));
        }
        // The raw time string is parsed by TimeParser and then passed to the converter together
        // with the context.
        timeView.setText(timeConverter.todayTimeYesterdayTimeWeekdayTimeDateTime(
                getContext(),
                TimeParser.get().dateTime(article.getTime())
        ));
        timeView.setVisibility(View.VISIBLE);
        // Hides the badge that an earlier ad bind may have left visible on this recycled row.
        adHintView.setVisibility(View.GONE);

        itemView.setOnClickListener(view -> {
            onArticleClick(article);
        });
    }

    // opens the ad website
    protected void onAdClick(PlistaAd ad) {
        new BrowserManager().openChromeCustomTab(getContext(), ad.getUrl());
    }

    // opens the plista opt-out page
    protected void onAdHintClick() {
        new BrowserManager().openChromeCustomTab(getContext(), AD_HINT_LINK);
    }

    // calls the tracking url and shows the article
    protected void onArticleClick(PlistaArticle article) {
        // The tracking URL is requested before navigation, which opens the news item by its id and
        // passes the headline along.
        SimpleNetworkClient.get().call(article.getTrackingUrl());
        Navigator.get().openNews(
                getTabFragmentManager(),
                article.getNewsId(),
                article.getHeadline()
        );
    }
}
