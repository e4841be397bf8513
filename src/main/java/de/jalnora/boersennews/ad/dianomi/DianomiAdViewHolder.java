package de.jalnora.boersennews.ad.dianomi;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * shows Dianomi ads per image and text </br>
 * de.jalnora.boersennews.ad.dianomi </br>
 * supports layouts with and without a separate teaser view
 */
public class DianomiAdViewHolder extends RecyclerView.ViewHolder<DianomiAd> {

    public static final int VIEW_TYPE_BIG = 20015;
    public static final int VIEW_TYPE_MEDIUM = 20014;

    ImageView imageView;
    TextView headlineView;
    TextView teaserView;
    TextView timeView;
    View logoView;

    public DianomiAdViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        imageView = itemView.findViewById(R.id.image);
        headlineView = itemView.findViewById(R.id.headline);
        teaserView = itemView.findViewById(R.id.teaser);
        timeView = itemView.findViewById(R.id.time);
        logoView = itemView.findViewById(R.id.logo);
    }

    /**
     * opens the ad target in a Chrome custom tab
     */
    protected void onAdClick(DianomiAd dianomiAd) {
        new BrowserManager().openChromeCustomTab(getContext(), dianomiAd.getTargetUrl());
    }

    protected void onLogoClick(){
        new BrowserManager().openChromeCustomTab(getContext(),
                getString(R.string.dianomi_logo_target));
    }

    /**
     * sets headline and teaser into separate views or, without a teaser view, combined into the
     * headline view
     */
    @Override
    public void bind(DianomiAd data) {
        // The same corner radius is used for loaded images and for the placeholder.
        final int radius = getContext().getResources().getDimensionPixelSize(R.dimen.news_corner_radius);
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(radius, 0);
        // Without an image URL the placeholder drawable is loaded with the same transformation, so
        // an image view reused by the list does not keep the old ad's image.
        if(data.getImageUrl() != null) {
            Picasso.get()
                    .load(data.getImageUrl())
                    .error(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(R.drawable.news)
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .into(imageView);
        }


        // headline and teaser in their own views
        if (teaserView != null) {
            // A missing headline or teaser leaves its view empty.
            headlineView.setText(data.hasHeadline() ? Html.fromHtml(data.getHeadline()) : "");
            teaserView.setText(data.hasTeaser() ? Html.fromHtml(data.getTeaser()) : "");
        }
        // if teaserView is NOT existing headline and teaser are intended for one textview
        // (headlineView)
        else {
            // A missing part is left out; for example headline "A" and teaser "B" become "A: B",
            // only a teaser gives "B".
            String headlineAndTeaser = "%headline%%teaser%"
                    .replace("%headline%", data.hasHeadline() ? Html.fromHtml(data.getHeadline())
                            + ": " : "")
                    .replace("%teaser%", data.hasTeaser() ? Html.fromHtml(data.getTeaser()) : "");
            headlineView.setText(headlineAndTeaser);
        }

        // timeView contains "advertisement" and sponsor information
        String adLabel = "%adLabel% \u00b7 %advertiser%"
                .replace("%adLabel%", getString(R.string.ad_label_1))
                .replace("%advertiser%", data.getAdvertiser() != null ? data.getAdvertiser() : "");

        timeView.setText(adLabel);

        // the click listener applies to whole view
        itemView.setOnClickListener(view -> onAdClick(data));

        // the logo opens the dianomi logo target
        logoView.setOnClickListener(view -> onLogoClick());
    }
}
