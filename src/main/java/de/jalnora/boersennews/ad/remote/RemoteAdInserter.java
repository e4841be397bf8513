/*
 * Looks up the configured ad for a screen location in the current AdSettings and, unless the user
 * is ad free, either returns it or inserts it into a list of items. Every path that hands out or
 * inserts an ad first checks that the ad exists and is enabled, then stamps it with the requested
 * location. Positions come from the caller, from the end of the list, or from a PositionedAd's
 * one-based slot clamped into the list's bounds.
 */
package de.jalnora.boersennews.ad.remote;

import android.content.Context;

import de.jalnora.boersennews.ad.settings.AdSettings;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;

import java.util.List;

public class RemoteAdInserter {
    Context context;
    AdSettingsManager adSettingsManager;


    public RemoteAdInserter(Context pContext) {
        this.context = pContext.getApplicationContext();
        adSettingsManager = AdSettingsManager.with(pContext);
    }

    public static RemoteAdInserter with(Context pContext) {
        return new RemoteAdInserter(pContext);
    }

    protected boolean isAdFree() {
        return adSettingsManager.isIRAdFree();
    }

    protected RemoteAd getAd(RemoteAd.Location location) {
        // Settings are fetched from the manager on each call.
        AdSettings adSettings = adSettingsManager.getAdSettings();

        switch (location) {
            case TOP_NEWS_1:
                return adSettings.getTopNewsAd();
            case TOP_NEWS_2:
                return adSettings.getTopNews2Ad();
            case SEARCH_RESULTS:
                return adSettings.getSearchResultsAd();
            case MARKET:
                return adSettings.getMarketAd();
            case NEWS:
                return adSettings.getNewsAd();
            case NEWS_BOOKMARKS:
                return adSettings.getNewsBookmarksAd();
            case COMMUNITY:
                return adSettings.getCommunityAd();
            case WATCHLIST:
                return adSettings.getWatchlistAd();
            case PORTFOLIO:
                return adSettings.getPortfolioAd();
            case PERSONAL_NEWS:
                return adSettings.getPersonalNewsAd();
            case INSTRUMENT_NOTES:
                return adSettings.getInstrumentNotesAd();
            case COMMENTS:
                return adSettings.getCommentsAd();
            case USER_COMMENTS:
                return adSettings.getUserCommentsAd();
            case WIDGET:
                return adSettings.getWidgetAd();
            case LABELED_WATCHLIST:
                return adSettings.getLabeledWatchlistAd();
            case TIMELINE1:
                return adSettings.getTimeline1Ad();
            case TIMELINE2:
                return adSettings.getTimeline2Ad();
            case TIMELINE3:
                return adSettings.getTimeline3Ad();
            case TIMELINE4:
                return adSettings.getTimeline4Ad();
            case TIMELINE5:
                return adSettings.getTimeline5Ad();
            case CONTEXT_MENU:
                return adSettings.getContextMenuAd();
            case TREND_LIST:
                return adSettings.getTrendListAd();
        }

        // The switch has no default, so the method needs this return to compile even though each
        // Location constant has a case.
        return null;
    }

    public RemoteAd getEnabledAd(RemoteAd.Location location) {
        // if not ad free
        if (!isAdFree()) {
            // check ad availability
            RemoteAd ad = getAd(location);
            if (ad != null && ad.isEnabled()) {
                ad.setLocation(location);

                return ad;
            }
        }

        return null;
    }

    public boolean isAdEnabled(RemoteAd.Location location) {
        return getEnabledAd(location) != null;
    }

    public boolean insertAd(List items, RemoteAd.Location location) {
        return insertAd(items, location, false);
    }

    /**
     * With checkPosition false, or for an ad that does not implement PositionedAd, the ad is
     * appended at the end.
     */
    public boolean insertAd(List items, RemoteAd.Location location, boolean checkPosition) {
        int adPosition;
        RemoteAd ad = getAd(location);

        if (ad instanceof PositionedAd && checkPosition) {
            // Converts the one-based slot to a list index; e.g. with 5 items, position 3 gives
            // index 2, position 0 gives -1 and position 9 gives 8, and the clamp below turns the
            // last two into 0 and 5.
            adPosition = ((PositionedAd) ad).getPosition() -1;
        }
        else {
            adPosition = items.size();
        }

        // adPosition >= 0 AND adPosition <= items.size()
        adPosition = adPosition < 0 ? 0 : Math.min(adPosition, items.size());

        return insertAd(items, location, adPosition);
    }

    /**
     * Returns false without touching the list when the user is ad free, when no ad or only a
     * disabled ad is configured, or when adPosition lies past the end; an adPosition equal to the
     * size appends.
     */
    public boolean insertAd(List items, RemoteAd.Location location, int adPosition) {
        // if not ad free
        if (!isAdFree()) {
            // check ad availability
            RemoteAd ad = getAd(location);
            if (ad != null && ad.isEnabled() && items.size() >= adPosition) {
                ad.setLocation(location);
                items.add(adPosition, ad);

                return true;
            }
        }

        return false;
    }
}
