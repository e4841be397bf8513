/*
 * Shows a stock's key figures as a list, in either a compact or a full-size landscape form.
 * Arguments give the stock and the size flag. The network loader fetches the figures request,
 * caches the response under that request's URL, and turns the JSON text into FiguresList sections
 * through buildModel. addItems puts a title row and a figures row into the adapter for each
 * non-empty section. In compact mode it also appends a button that opens the full data.
 */
package de.jalnora.boersennews.market.stock.detail.figures;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.fulldata.FullDataItem;
import de.jalnora.boersennews.market.fulldata.FullDataViewFactory;
import de.jalnora.boersennews.market.stock.StockItem;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.section.SectionTitleItem;
import de.jalnora.boersennews.section.SectionTitleViewFactory;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.LimitedCache;
import serenity.layout.NetworkListFragment;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

public class StockFiguresFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder
{
    MarketItem marketItem;

    boolean isFullSize = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // isFullSize is already set from the arguments at this point, so the full-size variant
        // locks the screen to sensor landscape.
        if (isFullSize)
        {
            // set landscape orientation
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public static StockFiguresFragment newInstance(Detailable detailable, boolean isFullSize)
    {
        StockFiguresFragment fragment = new StockFiguresFragment();

        // A Detailable that is not a MarketItem makes this cast throw ClassCastException.
        MarketItem marketItem = (MarketItem) detailable;

        // put item to list fragment
        Bundle args = new Bundle();
        args.putSerializable("marketItem", marketItem);
        args.putBoolean("isFullSize", isFullSize);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void loadArguments()
    {
        Bundle args = this.getArguments();
        marketItem = (MarketItem) args.getSerializable("marketItem");
        isFullSize = args.getBoolean("isFullSize");
    }

    @Override
    protected NetworkLoader createNetworkLoader()
    {
        // The response cache is named "figures" and limited to 20 entries.
        LimitedCache cache = new LimitedCache(getActivity(), "figures");
        cache.setLimit(20);

        NetworkLoader loader = new NetworkLoader(getActivity(), this);
        loader.setDataValidator(new NetworkResponseValidator(getActivity()));
        // The cache key is built from marketItem, so the arguments must already be loaded when
        // this loader is created.
        loader.setCache(cache, getCacheKey(), getCacheTime());
        loader.setModelBuilder(this);

        return loader;
    }

    protected String getCacheKey()
    {
        // The key is the URL of the first-page request, so every request for the same instrument
        // shares one cache entry.
        return createNetworkRequest(false).getRequestUrl();
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean moreItems)
    {
        // createNetworkRequest needs a StockItem, even though the field is typed as a MarketItem.
        StockItem item = (StockItem) marketItem;
        return new BoersennewsApi(getActivity()).createRequestForProfileStockFigures(item.getInstrumentId());
    }

    @Override
    protected RecyclerView.Adapter createListAdapter()
    {
        StockFiguresAdapter adapter = new StockFiguresAdapter();
        adapter.setIsFullSize(isFullSize);
        return adapter;
    }

    @Override
    public Serializable buildModel(Object data) throws Exception
    {
        // The loader's raw data is expected to be a String of JSON; any other type fails the cast
        // and throws out of buildModel.
        return new StockFiguresItemBuilder().buildItemList(new JSONObject((String) data));
    }

    @Override
    protected void addItems(Serializable items, boolean moreItems)
    {
        RecyclerView.Adapter adapter = getListAdapter();

        fillAdapter(adapter, items);

        // Only the compact view appends the "full data" button, which carries the stock and market
        // type property 2.
        if (!isFullSize)
        {
            FullDataItem button = new FullDataItem();
            button.setTitle(getString(R.string.figures));
            button.setLabel(getString(R.string.full_data));
            button.setMarketItem(marketItem);
            button.setMarketTypeProperty(2);
            adapter.addItem(button, FullDataViewFactory.VIEW_TYPE);
        }
    }

    protected void fillAdapter(RecyclerView.Adapter adapter, Serializable items)
    {
        // Each element is expected to be a FiguresList; it is cast without a check.
        ArrayList<?> figuresLists = (ArrayList<?>) items;
        for (Object figuresList : figuresLists)
        {
            FiguresList list = (FiguresList) figuresList;
            // A section with no values at all adds neither a title row nor a figures row.
            if (!isFiguresListEmpty(list))
            {
                // The GUV-in-Mrd section gets no title row of its own, so its figures appear under
                // the title of the section added before it.
                if (list.getFiguresId() != Figures.FIGURES_ID_GUV_IN_MRD)
                {
                    SectionTitleItem sectionTitle = new SectionTitleItem();
                    sectionTitle.setTitle(list.getTitle());
                    if (!isFullSize)
                    {
                        // The selected year is shown as sub-info only in the compact view.
                        sectionTitle.setSubInfo(String.valueOf(list.getSelectedYear()));
                    }
                    adapter.addItem(sectionTitle, SectionTitleViewFactory.VIEW_TYPE);
                }
                adapter.addItem(figuresList, 500);
            }
        }
    }

    /**
     * Returns false at the first Figures group that has any value. For example, groups holding 0
     * and then 3 values return false on the second. A list with no groups, or only empty ones,
     * counts as empty.
     */
    protected boolean isFiguresListEmpty(FiguresList list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Figures figures = list.get(i);
            if (figures.getValueList().size() > 0)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void handleNetworkException(NetworkException exception)
    {
        ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
    }

    @Override
    public void trackView()
    {
        // Tracks the view with the stock's short name put into the "%shortname%" placeholder.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(),
                getString(R.string.tracking_stock_detail_figures).replace("%shortname%", marketItem.getShortName()),
                "Redaktion");
    }

    protected int getCacheTime()
    {
        // Cache time passed to the loader along with the cache key.
        return 300;
    }

    @Override
    public boolean isTrackable()
    {
        return true;
    }
}
