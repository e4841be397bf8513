/*
 * Shows one Plista item in the small news cell and handles clicks on it. An ad opens its URL in
 * the browser. A news item first sends its tracking URL, then asks the API to resolve the item's
 * link. On success, a NewsItem is built from the response and the news detail screen opens. On
 * error, a connectivity dialog appears whose retry runs the same request again. The context must
 * be an Activity, because getActivity casts it.
 */
package de.jalnora.boersennews.ad.plista;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.news.NewsItem;

import org.json.JSONObject;

import serenity.data.conversion.DateConverter;
import serenity.data.conversion.TimeConverter;
import serenity.network.connectivity.ConnectivityManager;

public class PlistaView extends FrameLayout implements BoersennewsApiCallbacks {

    PlistaItem plistaItem;

    /**
     * Only this constructor inflates and binds the cell; the item must be non-null because
     * setupView reads it at once.
     */
    public PlistaView(Context context, PlistaItem item) {
        super(context);
        this.plistaItem = item;
        inflateView();
    }

    protected Activity getActivity() {
        return ((Activity) getContext());
    }
    
    protected String getString(int resId) {
    	return getContext().getString(resId);
    }

    /**
     * Leaves plistaItem null and inflates nothing, so the click and bind methods must not run on a
     * view built this way.
     */
    public PlistaView(Context context) {
        super(context);
    }

    protected void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cell_news_small, this, true);
        setupView();
        setClickListener();
    }

    protected void setupView() {
        ((TextView)findViewById(R.id.title)).setText(plistaItem.getTitle());
        TextView dateText = ((TextView)findViewById(R.id.date));
        // Ads have no creation time, so the disclaimer takes the date's place.
        if(plistaItem.isAd()) {
            dateText.setText(getContext().getString(R.string.ad_disclaimer));
        } else {
            // The item's time in seconds is formatted as a date string, which TimeConverter then
            // turns into relative text.
            String datum = DateConverter.fromSeconds(plistaItem.getTime(), "yyyy-MM-dd HH:mm:ss");
            dateText.setText(TimeConverter.toRelativeTime(getContext(), datum));
        }
        ((TextView)findViewById(R.id.teaser)).setText(plistaItem.getText());
        ImageView thumbnail = ((ImageView)findViewById(R.id.thumbnail));
        // The placeholder shows while loading and on failure; items without an image get the
        // placeholder alone, cropped the same way.
        if(plistaItem.hasImage()) {
            Picasso.with(getContext()).load(plistaItem.getImageUrl()).placeholder(R.drawable.news_placeholder).error(R.drawable.news_placeholder).fit().centerCrop().into(thumbnail);
        } else {
            Picasso.with(getContext()).load(R.drawable.news_placeholder).fit().centerCrop().into(thumbnail);
        }
    }

    protected void setClickListener() {
        findViewById(R.id.news_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-ad items are tracked here; ad clicks go straight to the browser.
                if(plistaItem.isAd()) {
                    onAdClicked();
                } else {
                    sendTrackingUrlToPlista();
                    onNewsClicked();
                }
            }
        });
    }

    protected void onAdClicked() {
        new Navigator().openBrowser(getContext(), plistaItem.getUrl());
    }

    protected void onNewsClicked() {
        BoersennewsApi api = new BoersennewsApi(getContext());
        String webLink = plistaItem.getUrl().replace("http://www.boersennews.de", "");
        api.sendRequestWithNewsWebLink(getActivity(), webLink, this);
    }

    protected void sendTrackingUrlToPlista() {
        new BoersennewsApi(getContext()).sendTrackingUrlToPlista(plistaItem.trackingUrl);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // optJSONObject returns null when "news" is missing or not an object, and then nothing
        // opens.
        JSONObject news = jsonObject.optJSONObject("news");
        if(news == null) {
            return;
        }
        createNewsItem(news);
    }

    @Override
    public void onError(int responseCode, String errorMessage) {
    	// The retry re-sends the request for the same item through this view as the callback.
    	Runnable runnable = new Runnable() {
			@Override
			public void run() {
				onNewsClicked();
			}
		};
        new ConnectivityManager(getContext()).showSolutionDialogOrFallback(getActivity(), getString(R.string.connectivity_error), getString(R.string.news_error), runnable);
    }

    protected void createNewsItem(JSONObject jsonObject) {
        // optString yields an empty string for a missing key; the headline comes from the Plista
        // item, not from the response.
        NewsItem item = new NewsItem();
        item.setApiLink(jsonObject.optString("apiLink"));
        item.setDetailImage(jsonObject.optString("detailImage"));
        item.setHeadline(plistaItem.getTitle());
        openNewsDetail(item);
    }

    protected void openNewsDetail(NewsItem item) {
        new Navigator().navigateToNewsDetail(getActivity(), item);
    }
}
