/*
 * Binds an InstrumentAd into a list row. bind sets the row background, shows a clickable
 * instrument icon only for trend-list placement, and then shows either the live instrument view or
 * a title/teaser block. The two layouts exclude each other: each bind method shows its own and
 * hides the other. Tap and long press both report the click to the backend and open the ad's
 * target page. Every bind also logs an ad view to both analytics trackers.
 */
package de.jalnora.boersennews.ad.remote;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.ThemeManager;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.color.ColorConverter;
import com.galdato.serenity4.view.list.RecyclerView;
import com.nex3z.flowlayout.FlowLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.instrument.InstrumentView;
import de.jalnora.boersennews.market.instrument.OnInstrumentClickListener;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.tracking.FirebaseTracker;
import de.jalnora.boersennews.tracking.GoogleAnalyticsTracker;

public class InstrumentAdViewHolder extends RecyclerView.ViewHolder<InstrumentAd> {

    public static final int VIEW_TYPE = 1085;

    View instrumentLayout;

    InstrumentView instrumentView;

    FlowLayout instrumentLabelGroup;

    View teaserLayout;

    View instrumentIcon;

    TextView titleView;

    TextView teaserView;

    public InstrumentAdViewHolder(View itemView, RecyclerView.Adapter objectAdapter) {
        super(itemView, objectAdapter);

        instrumentLayout = itemView.findViewById(R.id.instrument_layout);
        instrumentView = itemView.findViewById(R.id.instrument);
        instrumentLabelGroup = itemView.findViewById(R.id.instrument_label_group);
        teaserLayout = itemView.findViewById(R.id.teaser_layout);
        instrumentIcon = itemView.findViewById(R.id.instrument_icon);
        titleView = itemView.findViewById(R.id.title);
        teaserView = itemView.findViewById(R.id.teaser);
    }

    protected void bindBackground(InstrumentAd ad) {
        // A null light color gives the ripple background even if a dark color exists; otherwise
        // the color for the active theme is used, with the theme background as fallback.
        if (ad.getBackgroundColor() != null) {
            String backgroundColor = ThemeManager.with(getContext()).isDarkThemeActive() ? ad.getBackgroundColorDarkMode() : ad.getBackgroundColor();
            int bgColor = ColorConverter.with(getContext()).intColor(backgroundColor, R.color.background);
            itemView.setBackgroundColor(bgColor);
        } else {
            itemView.setBackgroundResource(R.drawable.ripple);
        }
    }

    protected void bindInstrument(Instrument instrument) {
        instrumentView.update(instrument);
        instrumentLayout.setVisibility(View.VISIBLE);
        teaserLayout.setVisibility(View.GONE);
    }

    protected void bindInstrumentIcon(InstrumentAd ad) {
        if (ad.getLocation() == RemoteAd.Location.TREND_LIST) {
            instrumentIcon.setVisibility(View.VISIBLE);
            // The icon opens the instrument itself rather than the ad page.
            instrumentIcon.setOnClickListener(v -> onInstrumentClick(ad.getInstrument()));
        } else {
            instrumentIcon.setVisibility(View.GONE);
        }
    }

    protected void bindTeaserLayout(InstrumentAd ad) {
        titleView.setText(ad.getTitle());
        // Both colors come from theme resources, not from the ad.
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text));
        teaserView.setText(ad.getTeaser());
        teaserView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));

        teaserLayout.setVisibility(View.VISIBLE);
        instrumentLayout.setVisibility(View.GONE);
    }

    public void onInstrumentClick(Instrument instrument) {
        Keyboard.hide(getFragment());

        // A hosting fragment that implements the listener handles the click itself; otherwise the
        // market detail opens in the tab's fragment manager.
        if (getFragment() instanceof OnInstrumentClickListener) {
            ((OnInstrumentClickListener) getFragment()).onInstrumentClick(instrument);
        } else {
            Navigator.get().openMarketDetail(getTabFragmentManager(), instrument);
        }
    }

    protected boolean onItemClick(InstrumentAd ad) {
        Keyboard.hide(getFragment());
        // The click is reported before navigating, and the ISIN is null when the ad has no
        // instrument.
        trackLabeledAdClick(ad);
        String isin = ad.hasInstrument() ? ad.getInstrument().getIsin() : null;
        Navigator.get().openAdPage(getTabFragmentManager(), ad.getTargetUrl(), isin);
        // Returning true marks the long press as handled, since this method serves both listeners.
        return true;
    }

    protected boolean shouldShowInstrument(InstrumentAd ad) {
        // Example with positive-only set: a performance of 0.5 shows the instrument, while 0.0 or
        // -1.2 shows the teaser. Without that flag, any instrument is shown. The quote must be
        // present whenever positive-only is set.
        return ad.hasInstrument() && (!ad.isPositiveOnly() || ad.getInstrument().getQuote().getPerformanceRelative1d() > 0);
    }

    protected void trackLabeledAdClick(InstrumentAd ad) {
        // Sends the click count for this ad id over the network; this method does not look at the
        // result.
        SimpleNetworkClient
                .get()
                .call(Api.boersennews.trackLabeledWatchlistAdClick(ad.getId()));
    }

    protected void trackView(InstrumentAd ad) {
        // Runs on every bind, so rebinding a recycled row logs the view again.
        GoogleAnalyticsTracker.getInstance(getContext()).trackInvestorAdView(ad.getTargetUrl());
        FirebaseTracker.with(getContext()).trackInvestorAdView(ad.getTargetUrl());
    }

    @Override
    public void bind(InstrumentAd ad) {
        bindBackground(ad);
        bindInstrumentIcon(ad);

        if (shouldShowInstrument(ad)) {
            bindInstrument(ad.getInstrument());
        } else {
            bindTeaserLayout(ad);
        }

        itemView.setOnClickListener(view -> onItemClick(ad));
        itemView.setOnLongClickListener(view -> onItemClick(ad));
        trackView(ad);
    }
}
