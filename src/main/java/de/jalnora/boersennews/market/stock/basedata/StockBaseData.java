package de.jalnora.boersennews.market.stock.basedata;

import com.serjltt.moshi.adapters.FallbackOnNull;
import com.squareup.moshi.Json;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * Stock master data from Moshi JSON, parcelable through Parceler. Getters supply empty lists or a
 * default capitalization in place of nulls. branch holds a colon-separated value: getSector
 * returns the part before the first colon, getBranch the part after it. The has* methods let
 * callers check presence first, because the getters for branch and descriptions do not guard
 * against null.
 */
@Parcel
public class StockBaseData {

    String branch;
    List<Event> eventList;
    String fullDescription;
    MarketCapitalization marketCapitalization;

    /**
     * A JSON null becomes 0 instead of failing the parse.
     */
    @FallbackOnNull(fallbackLong = 0)
    long numberOfShares;
    /**
     * Bound to the JSON key shareholderList, with a lower-case h.
     */
    @Json(name = "shareholderList")
    List<ShareHolder> shareHolderList;
    String shortDescription;
    List<Split> splitList;

    public String getBranch() {
        // branch must be non-null; callers should check hasBranch first. Example:
        // "Industry:Software" returns "Software". "Software" has no colon and comes back whole.
        // "Industry:" drops the trailing empty part, so the whole string comes back too.
        String[] parts = branch.split(":");

        if (parts.length > 1) {
            return parts[1];
        }

        return branch;
    }

    public List<Event> getEventList() {
        return eventList == null ? new ArrayList<>() : eventList;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public MarketCapitalization getMarketCapitalization() {
        // A fresh default object replaces a null; use hasMarketCapitalization to tell real data
        // from that default.
        return marketCapitalization == null ? new MarketCapitalization() : marketCapitalization;
    }

    public long getNumberOfShares() {
        return numberOfShares;
    }

    public String getSector() {
        // Returns the text before the first colon, or the whole string when there is no colon; for
        // "Software", sector and branch are both "Software".
        String[] parts = branch.split(":");
        return parts[0];
    }

    public List<ShareHolder> getShareHolderList() {
        return shareHolderList == null ? new ArrayList<>() : shareHolderList;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public List<Split> getSplitList() {
        return splitList == null ? new ArrayList<>() : splitList;
    }

    public boolean hasBranch() {
        // A single-character branch counts as absent; only strings of two or more characters pass.
        return branch != null && branch.length() > 1;
    }

    public boolean hasFullDescription() {
        return fullDescription != null && fullDescription.length() > 0;
    }

    public boolean hasMarketCapitalization() {
        return marketCapitalization != null;
    }

    public boolean hasShortDescription() {
        return shortDescription != null && shortDescription.length() > 0;
    }

    @Override
    public int hashCode() {
        // Hashes the raw fields, so a null list and an empty list give different hashes even
        // though their getters return equal empty lists.
        return Objects.hash(shortDescription, fullDescription, branch, marketCapitalization,
                numberOfShares, shareHolderList, eventList, splitList);
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setEventList(List<Event> eventList) {
        this.eventList = eventList;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    public void setMarketCapitalization(MarketCapitalization marketCapitalization) {
        this.marketCapitalization = marketCapitalization;
    }

    public void setNumberOfShares(long numberOfShares) {
        this.numberOfShares = numberOfShares;
    }

    public void setShareHolderList(List<ShareHolder> shareHolderList) {
        this.shareHolderList = shareHolderList;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSplitList(List<Split> splitList) {
        this.splitList = splitList;
    }
}
