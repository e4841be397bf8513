/*
 * Feeds the search view's suggestion dropdown with instrument matches from the Boersennews
 * autocomplete API. The base adapter asks for a network loader, which builds a request from the
 * current query, checks the response with the validator and turns it into a list through
 * buildModel, caching the result. buildModel may put one sponsored entry at the head of the list,
 * so drawing rows and handling clicks are split by item type: instrument rows open a detail
 * screen, and the ad row opens its link. setSearchMenuItem supplies the menu item whose search
 * view is collapsed after a click.
 */
package de.jalnora.boersennews.autocomplete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.ad.simple.SimpleAdAutoCompleteWrapper;
import de.jalnora.boersennews.ad.simple.SimpleAdBuilder;
import de.jalnora.boersennews.ad.simple.SimpleAdItem;
import de.jalnora.boersennews.ad.simple.SimpleAdManager;
import de.jalnora.boersennews.converter.InstrumentConverter;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.ApiLinkParser;
import de.jalnora.boersennews.network.BoersennewsApi;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.Cache;
import serenity.data.cache.LimitedCache;
import serenity.layout.view.autocomplete.AutoCompleteList;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

public class AutoCompleteAdapter extends serenity.layout.view.autocomplete.AutoCompleteAdapter implements ModelBuilder {

    /**
     * Menu item whose action view is collapsed after each row click; cleared in onDestroy.
     */
    MenuItem searchMenuItem;

    public AutoCompleteAdapter(Context context, SearchView searchView, int layout) {
        super(context, searchView, layout);
    }

    public void setSearchMenuItem(MenuItem menuItem) {
        this.searchMenuItem = menuItem;
    }

    @Override
    protected NetworkLoader createNetworkLoader() {
        // This adapter is also registered as the model builder, so every response passes through
        // buildModel before it reaches the list.
        NetworkLoader networkLoader = new NetworkLoader(getContext(), this);
        networkLoader.setDataValidator(new NetworkResponseValidator(getContext()));
        networkLoader.setModelBuilder(this);
        networkLoader.setCache(createCache(), getCacheTime());
        return networkLoader;
    }

    protected Cache createCache() {
        // Keeps at most 20 query results under the "autocomplete" name; how long each stays valid
        // comes from getCacheTime().
        LimitedCache cache = new LimitedCache(getContext(), "autocomplete");
        cache.setLimit(20);
        return cache;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean refresh) {
        // Each request uses the query currently typed into the search view; the refresh flag does
        // not change the request.
        return new BoersennewsApi(getContext()).createRequestForAutocomplete(getQuery());
    }

    @Override
    public Serializable buildModel(Object data) throws Exception {
        // extract AutoCompleteList from json data
        JSONObject json = new JSONObject((String) data);
        AutoCompleteList autoCompleteList = new AutoCompleteItemBuilder().buildList(json);
        // add first ad item
        addSimpleAdItem(autoCompleteList, json);
        return autoCompleteList;
    }

    protected void addSimpleAdItem(AutoCompleteList autoCompleteList, JSONObject json) {
        boolean isAdFree = new AdManager().isAdFree(getContext());

        // The ad is added only when there are real matches and ad-free has not been bought, so an
        // empty result never shows an ad alone. Example: three matches, an enabled adItem and no
        // ad-free purchase give four rows, with the ad at position 0.
        if (autoCompleteList.size() > 0 && !isAdFree) {
            SimpleAdBuilder builder = new SimpleAdBuilder();
            JSONObject adItemJson = json.optJSONObject("adItem");
            if (adItemJson != null) {
                SimpleAdItem simpleAdItem = builder.buildItem(adItemJson);
                // Only show adItem when enabled
                if (simpleAdItem != null && simpleAdItem.isEnabled()) {
                    autoCompleteList.add(0, new SimpleAdAutoCompleteWrapper(simpleAdItem));
                }
            }
        }
    }

    @Override
    protected void createView(View view, serenity.layout.view.autocomplete.AutoCompleteItem item) {
        // Any item that is not an instrument item is treated as the ad wrapper, the only other
        // type buildModel inserts.
        if (item instanceof de.jalnora.boersennews.autocomplete.AutoCompleteItem) {
            AutoCompleteItem autoCompleteItem = (AutoCompleteItem) item;
            createSearchAutoCompleteView(autoCompleteItem);
        } else {
            SimpleAdAutoCompleteWrapper simpleAdItemWrapper = (SimpleAdAutoCompleteWrapper) item;
            createSimpleAdAutoCompleteView(simpleAdItemWrapper.getSimpleAdItem());
        }
    }


    protected void createSearchAutoCompleteView(AutoCompleteItem autoCompleteItem) {
        getViewHolder().nameView.setText(autoCompleteItem.getShortName());
        getViewHolder().nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorLink));
        // Blanks the description when the ISIN text is the word "null" or a pair of quote
        // characters, instead of showing those literally.
        if (!autoCompleteItem.getIsin().equals("null") && !autoCompleteItem.getIsin().equals("\"\""))
            getViewHolder().descriptionView.setText(autoCompleteItem.getIsin());
        else {
            getViewHolder().descriptionView.setText("");
        }

        String instrument = InstrumentConverter.translateToGerman(autoCompleteItem.getInstrumentType());
        getViewHolder().infoView.setText(instrument);
    }

    protected void createSimpleAdAutoCompleteView(SimpleAdItem simpleAdItem) {
        getViewHolder().nameView.setText(simpleAdItem.getText());
        // Color.parseColor throws IllegalArgumentException if the ad's text colour is not a colour
        // string it can parse.
        getViewHolder().nameView.setTextColor(Color.parseColor(simpleAdItem.getTextColor()));
        String disclaimer = simpleAdItem.hasAdLabel() ? getContext().getString(R.string.ad_disclaimer) : "";
        getViewHolder().descriptionView.setText(disclaimer);
        getViewHolder().infoView.setText("");
    }

    @Override
    protected void onItemClicked(serenity.layout.view.autocomplete.AutoCompleteItem autoCompleteItem, View view, int position) {
        if (autoCompleteItem instanceof de.jalnora.boersennews.autocomplete.AutoCompleteItem) {
            // The item's API link is parsed into a market item that builds the matching detail
            // intent; the cast expects that item to implement Detailable.
            Detailable detailable = getDetailable((de.jalnora.boersennews.autocomplete.AutoCompleteItem) autoCompleteItem);
            navigateToDetailActivity((Activity) getContext(), detailable);
        } else {
            SimpleAdAutoCompleteWrapper simpleAdItemWrapper = (SimpleAdAutoCompleteWrapper) autoCompleteItem;
            onSimpleAdItemClicked(simpleAdItemWrapper.getSimpleAdItem());
        }

        // dismiss search action view
        collapseSearchActionView(searchMenuItem);
    }

    protected void onSimpleAdItemClicked(SimpleAdItem simpleAdItem) {
        SimpleAdManager simpleAdManager = new SimpleAdManager(getContext());
        simpleAdManager.openLink(simpleAdItem);
    }

    public Detailable getDetailable(AutoCompleteItem autoCompleteItem) {
        ApiLinkParser apiLinkParser = new ApiLinkParser(autoCompleteItem.getApilink());
        return (Detailable) apiLinkParser.setMarketItemProperties(autoCompleteItem.getInstrumentType());
    }

    public void navigateToDetailActivity(Activity activity, Detailable detailable) {
        Navigator navigator = new Navigator();
        Intent intent = detailable.getDetailIntent(activity);
        navigator.navigateForward(activity, intent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the menu item reference keeps the adapter from holding on to the menu after it
        // is destroyed.
        this.searchMenuItem = null;
    }

    /**
     * Passed to setCache together with the cache as the validity time of a stored query result.
     */
    protected int getCacheTime() {
        return 3600;
    }
}
