/*
 * Shows either a CHIP ad with title, image, teaser and link or, when none is active, a list of
 * fallback banners. The ad comes from the fragment arguments if present, otherwise from the
 * current ad settings, and it is dropped when disabled. updateViews picks the mode when the view
 * is created and again whenever the ad settings observable emits. A click on the link or on the
 * click layer reports the click to the API and opens the ad page through the navigator.
 */
package de.jalnora.boersennews.ad.chip;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.settings.AdSettingsManager;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * shows CHIP ad with image and text </br>
 * de.jalnora.boersennews.ad.chip </br>
 * falls back to Dianomi banners if no active chip ad exists
 */
public class ChipAdFragment extends SerenityFragment {

    /**
     * Number of banners inserted each time the fallback is shown.
     */
    public static final int FALLBACK_AD_COUNT = 3;

    TextView titleView;
    ImageView imageView;
    TextView teaserView;
    LinkView linkView;
    RecyclerView recyclerView;
    View clickLayer;

    public static ChipAdFragment newInstance(ChipAd chipAd, boolean withTopPadding) {
        // prepare arguments
        Bundle args = new Bundle();
        // Parceler wraps the ChipAd so it fits into the Bundle and comes back with the arguments
        // when the fragment is recreated.
        args.putParcelable("chipAd", Parcels.wrap(chipAd));
        args.putBoolean("withTopPadding", withTopPadding);

        // instantiate fragment
        ChipAdFragment fragment = new ChipAdFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * provides the currently active chipAd
     */
    protected ChipAd getChipAd() {
        // The settings ad is read on every call, so a settings update shows up on the next render.
        ChipAd chipAd = AdSettingsManager.with(getContext()).getAdSettings().getChipAd();

        // ChipAd handed over in arguments is preferred over settings default
        if (getArguments() != null && getArguments().containsKey("chipAd")) {
            // An argument ad replaces the settings ad completely, so settings updates then only
            // re-render that same argument ad.
            chipAd = Parcels.unwrap(getArguments().getParcelable("chipAd"));
        }

        // a deactivated chipAd needs no further handling
        if (chipAd == null || !chipAd.isEnabled()) {
            return null;
        }

        return chipAd;
    }

    protected boolean hasTopPadding() {
        // Missing arguments or a missing key mean no extra title padding.
        return getArguments() != null
            && getArguments().containsKey("withTopPadding")
            && getArguments().getBoolean("withTopPadding");
    }

    /**
     * If ChipAd data is updated (as part of AdSettings)
     */
    protected void initObservers() {
        // Uses the view lifecycle owner, matching the lifetime of the views that updateViews
        // writes to.
        AdSettingsObservable.observe(getViewLifecycleOwner(), this::updateViews);
    }

    /**
     * init recycler list for the fallback banners
     */
    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        // The adapter is set here because showDianomiAds later submits its list through
        // getAdapter().
        recyclerView.with(new BaseAdapter(this));

        int padding = getResources().getDimensionPixelSize(R.dimen.small_space);
        recyclerView.setPaddingTop(padding);
        recyclerView.setPaddingBottom(padding);
    }

    /**
     * bind the chip ad views
     */
    protected void initViews() {
        titleView = getView().findViewById(R.id.title);
        if (hasTopPadding()) {
            int paddingTop = getResources().getDimensionPixelSize(R.dimen.large_space);
            // setPadding also sets left, right and bottom to 0, replacing any padding the title
            // had there.
            titleView.setPadding(0, paddingTop, 0, 0);
        }
        imageView = getView().findViewById(R.id.image);
        teaserView = getView().findViewById(R.id.teaser);
        linkView = getView().findViewById(R.id.link);
        clickLayer = getView().findViewById(R.id.ad_click_layer);
    }

    /**
     * tracks the click and opens the ad page
     */
    protected void onAdClick(String targetUrl, String isin) {
        // track click (fire&forget call)
        SimpleNetworkClient.get().call(Api.boersennews.trackChipAdClick());

        // navigate
        Navigator.get().openAdPage(getTabFragmentManager(), targetUrl, isin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
            .resource(R.layout.chip_ad_fragment)
            .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initObservers();
        initViews();
        initRecyclerList();
        // Runs last because it uses the fields and adapter set up by initViews and
        // initRecyclerList; the first render does not wait for the observer.
        updateViews();
    }

    /**
     * fallback is shown if no active chip ad exists
     */
    protected boolean shouldShowFallback() {
        // Null covers both no ad in arguments or settings and an ad that is disabled.
        return getChipAd() == null;
    }

    protected void showDianomiAds() {
        // setup data
        List dataList = new ArrayList();
        // Each call builds a new list of type 4 banners instead of adding to the one shown before.
        AdBannerManager adManager = AdBannerManager.with(getContext());
        for (int i = 0; i < FALLBACK_AD_COUNT; i++) {
            adManager.insertBannerWithoutCache(dataList, R.string.ad_banner_fallback, 4);
        }

        // setup layout
        clickLayer.setVisibility(View.GONE);
        // The list is shown and the click layer hidden; showRemoteAd does the reverse.
        recyclerView.setVisibility(View.VISIBLE);

        // submit data to layout
        recyclerView.getAdapter().submitList(dataList);
    }

    /**
     * shows the chip ad, link and click layer open the ad page
     */
    protected void showRemoteAd() {
        // getChipAd is evaluated again here, so the else branch handles a null result.
        ChipAd chipAd = getChipAd();

        if (chipAd != null) {
            // A null title or teaser leaves whatever text the view already had, e.g. from an
            // earlier ad or from the layout.
            if (chipAd.getTitle() != null) {
                titleView.setText(Html.fromHtml(chipAd.getTitle()));
            }
            // A failed image load shows the news drawable; fit and centerCrop scale the image to
            // the measured size of the view.
            Picasso.get()
                .load(chipAd.getImageUrl())
                .error(R.drawable.news)
                .fit()
                .centerCrop()
                .into(imageView);
            if (chipAd.getTeaser() != null) {
                teaserView.setText(Html.fromHtml(chipAd.getTeaser()));
            }
            linkView.setText(chipAd.getLinkLabel());
            // The link and the click layer both call onAdClick with the same URL and ISIN.
            linkView.setOnClickListener(v -> onAdClick(chipAd.getUrl(), chipAd.getIsin()));
            clickLayer.setOnClickListener(v -> onAdClick(chipAd.getUrl(), chipAd.getIsin()));

            recyclerView.setVisibility(View.GONE);
            clickLayer.setVisibility(View.VISIBLE);
        } else {
            // Shows the list without filling it, so it keeps whatever showDianomiAds last
            // submitted, or stays empty.
            recyclerView.setVisibility(View.VISIBLE);
            clickLayer.setVisibility(View.GONE);
        }
    }

    protected void updateViews() {
        if (shouldShowFallback()) {
            showDianomiAds();
        } else {
            showRemoteAd();
        }
    }

}
