/*
 * Abstract list screen that loads the discussion for one market through a cached NetworkLoader.
 * The loader hands the response to buildModel, which parses it into a MarketDiscussionList and
 * records the blocked flag. addItems then adds an optional section title, one row per post and an
 * optional ad header. updateViews reads the blocked flag: it either sets the adapter header or
 * adds a floating add button once. Saving and restoring state keep the flag across recreation. The
 * add button opens a nickname dialog or a new-post dialog, and dismissing a dialog reloads the
 * list.
 */
package de.jalnora.boersennews.market.discussion;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.AdManager;
import de.jalnora.boersennews.ad.simple.SimpleAdItem;
import de.jalnora.boersennews.ad.simple.SimpleAdViewFactory;
import de.jalnora.boersennews.discussion.MarketDiscussionDialog;
import de.jalnora.boersennews.discussion.UserNameDialog;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.section.SectionTitleItem;
import de.jalnora.boersennews.section.SectionTitleViewFactory;
import de.jalnora.boersennews.settings.SettingsManager;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;
import de.jalnora.boersennews.version.VersionUtil;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.LimitedCache;
import serenity.data.conversion.ScreenConverter;
import serenity.layout.NetworkListFragment;
import serenity.layout.view.button.CircularButton;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkResponseValidator;

public abstract class MarketDiscussionListFragment extends NetworkListFragment implements ModelBuilder,
        NetworkLoader.Callbacks, DialogInterface.OnDismissListener {

    MarketItem marketItem;
    boolean isDiscussionBlocked;

    CircularButton addButton;

    @Override
    protected void loadArguments() {
        // The fragment needs a MarketItem under "marketItem". Dialog creation and tracking
        // dereference it later.
        marketItem = (MarketItem) getArguments().getSerializable("marketItem");
    }

    protected MarketItem getMarketItem() {
        return marketItem;
    }

    @Override
    protected NetworkLoader createNetworkLoader() {
        // The cache is named "discussion" and is limited to 20 entries. Each response is stored
        // under the request URL for getCacheTime() (60).
        LimitedCache cache = new LimitedCache(getActivity(), "discussion");
        cache.setLimit(20);

        NetworkLoader networkLoader = new NetworkLoader(getActivity(), this);

        networkLoader.setDataValidator(new NetworkResponseValidator(getActivity()));
        networkLoader.setCache(cache, getCacheKey(), getCacheTime());
        // Setting this fragment as model builder routes every loaded or cached response through
        // buildModel.
        networkLoader.setModelBuilder(this);

        return networkLoader;
    }

    @SuppressLint("ResourceAsColor")
    protected void createAddButton() {
        addButton = new CircularButton(getActivity());

        // A 72dp square button, placed at the bottom right with a 16dp margin on the right and
        // bottom edges.
        int size = (int) ScreenConverter.dipToPixels(getActivity(), 72.0f);
        int margin = (int) ScreenConverter.dipToPixels(getActivity(), 16.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.setMargins(0, 0, margin, margin);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addButton.setLayoutParams(params);
        addButton.setIcon(R.drawable.material_add_white);
        addButton.setBackgroundColor(R.color.background_button, true);
        addButton.setTouchColor(R.color.background_button_on_click);
        addButton.setAlpha(0.98f);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsManager settingsManager = new SettingsManager(getActivity());
                String nickname = settingsManager.getNickname();
                // Without a stored nickname the user is asked for one first, and the null nickname
                // is passed on to the dialog. Otherwise the post dialog opens directly.
                if (nickname == null) {
                    createUsernameDialog(nickname);
                } else {
                    createNewDiscussionDialog();
                }
            }
        });

        // Scroll events from the infinite scroller are passed to the button's own listener.
        getInfinityScroller().setOnScrollListener(addButton.getOnScrollListener());

        ((ViewGroup) getView()).addView(addButton);
    }

    protected void createUsernameDialog(String nickname) {
        // When showUpdateDialog returns true, no discussion dialog is opened.
        if (VersionUtil.with(getActivity()).showUpdateDialog(getActivity())) {
            return;
        }

        UserNameDialog.create(nickname, marketItem.getApiLink()).show(getActivity());
    }

    protected void createNewDiscussionDialog() {
        if (VersionUtil.with(getActivity()).showUpdateDialog(getActivity())) {
            return;
        }

        MarketDiscussionDialog.create(marketItem.getApiLink()).show(getActivity());
    }

    protected String getCacheKey() {
        // The key is the URL built by createNetworkRequest(false), so each distinct request URL
        // gets its own cache entry.
        String apiUrl = createNetworkRequest(false).getRequestUrl();

        return apiUrl;
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new MarketDiscussionListAdapter();
    }

    @Override
    protected int getEmptyInfoIcon() {
        return R.drawable.material_discussion_black;
    }

    @Override
    protected boolean isInfiniteList() {
        return true;
    }

    @Override
    public Serializable buildModel(Object serializable) throws Exception {
        // The response must arrive as a String. Any other type fails the cast, and the exception
        // leaves through the declared throws.
        JSONObject json = new JSONObject((String) serializable);

        MarketDiscussionItemBuilder builder = new MarketDiscussionItemBuilder();

        MarketDiscussionList marketDiscussionList = builder.buildList(json);

        // Storing the flag here is a side effect of parsing, and updateViews relies on it.
        isDiscussionBlocked = marketDiscussionList.isDiscussionBlocked();

        return marketDiscussionList;
    }

    protected int getCacheTime() {
        return 60;
    }

    @Override
    protected void addItems(Serializable items, boolean moreItems) {
        // Show section title if exists
        if (!moreItems && hasSectionTitle()) {
            SectionTitleItem title = new SectionTitleItem();
            title.setTitle(getSectionTitle());
            getListAdapter().addItem(title, SectionTitleViewFactory.VIEW_TYPE);
        }

        MarketDiscussionList list = (MarketDiscussionList) items;

        // Discussion items
        for (Object item : list) {
            // Every parsed post uses the discussion view type, which the adapter maps to a
            // selectable-text row.
            getListAdapter().addItem(item, MarketDiscussionViewFactory.VIEW_TYPE);
        }

        // Ads
        boolean adFree = new AdManager().isAdFree(getActivity());
        SimpleAdItem simpleAdItem = list.getDiscussionAdItem();

        // The ad is shown only when the user is not ad-free, the response had an "adItem" and that
        // item is enabled.
        if (!adFree && simpleAdItem != null && simpleAdItem.isEnabled()) {
            insertAdItem(simpleAdItem);
        }
    }

    /**
     * The ad goes in as the adapter header rather than as a list row. Subclasses may override this
     * to place it differently.
     */
    protected void insertAdItem(SimpleAdItem simpleAdItem) {
        getListAdapter().setHeader(simpleAdItem, SimpleAdViewFactory.VIEW_TYPE);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissed dialog, nickname or post, triggers a reload so new content appears.
        getNetworkLoader().refresh();
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.no_discussion_market);
    }

    @Override
    protected String getLoadErrorMessage() {
        return getString(R.string.no_market_discussion_available);
    }

    @Override
    protected Runnable getLoadRetryRunnable() {
        return null;
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

    @Override
    public void trackView() {
        // Views are tracked under the market's short name with the label "User" and the value 3.
        TrackingManager.getInstance(getActivity()).trackView(getActivity(), marketItem.getShortName(), "User",
                3);
    }

    public String getSectionTitle() {
        // Returns null unless the hosting activity implements MarketDiscussionCallbacks, and that
        // makes hasSectionTitle false. addItems calls this method twice, once through
        // hasSectionTitle.
        if (getActivity() instanceof MarketDiscussionCallbacks) {
            return ((MarketDiscussionCallbacks) getActivity()).getSectionTitle();
        }
        return null;
    }

    public boolean hasSectionTitle() {
        return getSectionTitle() != null;
    }

    @Override
    protected void handleNetworkException(NetworkException e) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), e);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The blocked flag is saved so updateViews after recreation does not depend on a fresh
        // parse.
        outState.putBoolean("isDiscussionBlocked", isDiscussionBlocked);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isDiscussionBlocked = savedInstanceState.getBoolean("isDiscussionBlocked");

    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // For a blocked discussion the header is set and no add button is made. Otherwise the null
        // check makes sure the button is created only once, because updateViews can run
        // repeatedly.
        if (isDiscussionBlocked) {
            getListAdapter().setHeader();
        } else if (addButton == null) {
            createAddButton();
        }
    }
}
