/*
 * Data holder for one instrument's detail: Moshi fills the fields from JSON, and
 * MarketDetail$$Parcelable copies them into and out of a Parcel by direct field access. Most
 * getters return a field as it is. getInstrument and getMarketPlaceList substitute fresh defaults
 * for null, and the has... checks treat null and empty alike.
 */
package de.jalnora.boersennews.market.detail;

import com.squareup.moshi.Json;

import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.market.index.topflop.TopFlop;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.market.marketplace.MarketPlace;
import de.jalnora.boersennews.market.quote.Quote;
import de.jalnora.boersennews.market.stock.basedata.StockBaseData;
import de.jalnora.boersennews.news.News;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class MarketDetail {

    /**
     * The fields are package-private so MarketDetail$$Parcelable, in the same package, can read
     * and assign them directly, and renaming one means updating it there too.
     */
    StockBaseData baseData;
    List<Blog> blogList;
    List<Instrument> constituentList;
    Instrument instrument;
    List<MarketPlace> marketPlaceList;
    List<News> newsList;
    List<Quote> quoteList;
    /**
     * The JSON key is topFlopList even though the field holds a single TopFlop.
     */
    @Json(name = "topFlopList")
    TopFlop topFlop;
    List<Topic> topicList;

    public StockBaseData getBaseData() {
        return baseData;
    }

    public List<Blog> getBlogList() {
        return blogList;
    }

    public List<Instrument> getConstituentList() {
        return constituentList;
    }

    public Instrument getInstrument() {
        // A null instrument yields a new Instrument on every call without storing it, so changes
        // made to the returned object are lost. This is what lets MarketDetailChipListBuilder call
        // getType without a null check.
        if (instrument == null) {
            return new Instrument();
        }

        return instrument;
    }

    /**
     * Gets the market place of the instrument's quote.
     */
    public MarketPlace getMarketPlace() {
        // Goes through getInstrument, so a null instrument field falls back to a blank Instrument
        // before getQuote is called.
        return getInstrument().getQuote().getMarketPlace();
    }

    public List<MarketPlace> getMarketPlaceList() {
        // When the field is null this returns a new empty list that is not stored, so adding to it
        // does not change this object.
        if (marketPlaceList == null) {
            return new ArrayList<>();
        }

        return marketPlaceList;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    public List<Quote> getQuoteList() {
        return quoteList;
    }

    public TopFlop getTopFlop() {
        return topFlop;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public boolean hasBaseData() {
        // Base data counts only when its short description is non-null and non-empty, so an object
        // with a blank description returns false whatever else it holds.
        return baseData != null && baseData.getShortDescription() != null && baseData.getShortDescription().length() > 0;
    }

    public boolean hasBlogList() {
        // Null and an empty list both give false, and a single blog gives true; the other list
        // checks follow the same rule.
        return blogList != null && !blogList.isEmpty();
    }

    public boolean hasConstituentList() {
        return constituentList != null && !constituentList.isEmpty();
    }

    public boolean hasNewsList() {
        return newsList != null && !newsList.isEmpty();
    }

    public boolean hasQuoteList() {
        return quoteList != null && !quoteList.isEmpty();
    }

    public boolean hasTopFlop() {
        return topFlop != null && !topFlop.isEmpty();
    }

    public boolean hasTopicList() {
        return topicList != null && !topicList.isEmpty();
    }

    @Override
    public int hashCode() {
        // Combines all nine fields, so changing any list or object changes the hash.
        return Objects.hash(instrument, marketPlaceList, quoteList, topicList, newsList, blogList, baseData, topFlop,
                constituentList);
    }

    public void setBaseData(StockBaseData baseData) {
        this.baseData = baseData;
    }

    public void setBlogList(List<Blog> blogList) {
        this.blogList = blogList;
    }

    public void setConstituentList(List<Instrument> constituentList) {
        this.constituentList = constituentList;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public void setMarketPlaceList(List<MarketPlace> marketPlaceList) {
        this.marketPlaceList = marketPlaceList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public void setQuoteList(List<Quote> quoteList) {
        this.quoteList = quoteList;
    }

    public void setTopFlop(TopFlop topFlop) {
        this.topFlop = topFlop;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }
}
