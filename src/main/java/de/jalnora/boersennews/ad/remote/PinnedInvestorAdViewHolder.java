/*
 * Binds an investor ad to a pinned row showing an ads icon and the ad title, coloring background,
 * icon and text from the ad when it supplies colors and from app color resources otherwise. Each
 * bind records an impression with both trackers and sets a row click that hides the keyboard and
 * opens the ad's target through the tab fragment manager.
 */
package de.jalnora.boersennews.ad.remote;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.converter.ColorParser;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.tracking.FirebaseTracker;
import de.jalnora.boersennews.tracking.GoogleAnalyticsTracker;

public class PinnedInvestorAdViewHolder extends RecyclerView.ViewHolder<InvestorAd> {
    public static final int VIEW_TYPE = 5010;

    RoundIcon adsIcon;
    TextView textView;
    View backgroundView;

    public PinnedInvestorAdViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        backgroundView = itemView.findViewById(R.id.background);
        adsIcon = (RoundIcon) itemView.findViewById(R.id.ads_icon);
        textView = (TextView) itemView.findViewById(R.id.text);
    }

    @Override
    public void bind(InvestorAd ad) {
        // Each color has two fallbacks: the resource when the ad has no value, and the parse
        // default when its value fails to parse; e.g. an unparseable text color gives black text,
        // while the icon keeps its informative color.
        int backgroundColor = ad.hasBackgroundColor() ? ColorParser.parseColor(ad.getBackgroundColor(), Color.TRANSPARENT) : ContextCompat.getColor(getContext(), android.R.color.transparent);
        int iconColor = ad.hasTextColor() ? ColorParser.parseColor(ad.getTextColor(), ContextCompat.getColor(getContext(), R.color.informative_icon)) : ContextCompat.getColor(getContext(), R.color.informative_icon);
        int color = ad.hasTextColor() ? ColorParser.parseColor(ad.getTextColor(), Color.BLACK) : ContextCompat.getColor(getContext(), R.color.text);

        backgroundView.setBackgroundColor(backgroundColor);
        adsIcon.setIconColor(iconColor);

        textView.setTextColor(color);

        textView.setText(ad.getTitle());

        // The listener captures this ad, so a recycled row is rebound to its new ad.
        itemView.setOnClickListener(v -> onAdClick(ad));

        trackView(ad);
    }

    protected void trackView(InvestorAd ad) {
        GoogleAnalyticsTracker.getInstance(getContext()).trackInvestorAdView(ad.getUrl());
        FirebaseTracker.with(getContext()).trackInvestorAdView(ad.getUrl());
    }

    protected void onAdClick(InvestorAd ad) {
        // Unlike the medium view, the keyboard is hidden through the holder's fragment rather than
        // an Activity cast.
        Keyboard.hide(getFragment());

        switch (ad.getTarget()) {
            case WEBSITE:
                Navigator.get().openAdPage(getTabFragmentManager(), ad.getUrl(), ad.getIsin());
                break;
            case NEWS:
                Navigator.get().openNews(getTabFragmentManager(), ad.getNewsId(), ad.getTitle());
                break;
            case AD_FREE:
                Navigator.get().openAdFreeSettings(getTabFragmentManager());
                break;
            case TRADING_TIP:
                Navigator.get().openTradingTipPage(getTabFragmentManager());
                break;
        }
    }
}
