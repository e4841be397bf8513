/*
 * Network-backed list of feedback messages with a floating add button that opens the feedback
 * dialog. NetworkListFragment drives the loading. This class supplies the request, the cache key
 * and time, the response validator, and itself as the model builder that turns the raw response
 * string into a FeedbackList. The adapter then renders that list, and after each update the header
 * is set again. Submissions from the dialog are handled by the hosting activity, which refreshes
 * this fragment by its tag.
 */
package de.jalnora.boersennews.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.tracking.ErrorHandler;
import de.jalnora.boersennews.tracking.TrackingManager;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;
import serenity.data.cache.SharedPreferenceCache;
import serenity.data.conversion.ScreenConverter;
import serenity.layout.NetworkListFragment;
import serenity.layout.view.button.CircularButton;
import serenity.layout.view.feedback.FeedbackDialog;
import serenity.layout.view.list.RecyclerView;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.network.NetworkRequest;
import serenity.network.NetworkResponseValidator;

public class FeedbackListFragment extends NetworkListFragment implements NetworkLoader.Callbacks, ModelBuilder {

    public static FeedbackListFragment newInstance() {
        return new FeedbackListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button is added after the base class has created the view, because it attaches
        // itself to getView() and to the infinite scroller.
        createAddButton();
    }

    @SuppressLint("ResourceAsColor")
    protected void createAddButton() {
        CircularButton circularButton = new CircularButton(getActivity());

        // Sizes are converted from dp to pixels. For example, at a scale factor of 2 the button is
        // 144 px square with a 32 px margin.
        int buttonSize = (int) ScreenConverter.dipToPixels(getActivity(), 72);
        int margin = (int) ScreenConverter.dipToPixels(getActivity(), 16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.setMargins(0, 0, margin, margin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        circularButton.setLayoutParams(layoutParams);
        circularButton.setIcon(R.drawable.material_add_white);
        // A color resource id is passed here instead of a resolved color, and the SuppressLint
        // annotation on this method silences lint about that.
        circularButton.setBackgroundColor(R.color.background_button);
        circularButton.setTouchColor(R.color.background_button_on_click);
        circularButton.setAlpha(0.98f);

        circularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createFeedbackDialog();
            }
        });
        // The scroller reports scrolling to the button's own listener.
        getInfinityScroller().setOnScrollListener(circularButton.getOnScrollListener());

        // The root view must be a ViewGroup for the cast. The RelativeLayout rules only take
        // effect if that root is a RelativeLayout.
        ViewGroup parent = (ViewGroup) getView();
        parent.addView(circularButton);
    }

    protected void createFeedbackDialog() {
        FeedbackDialog feedbackFragment = FeedbackDialog.create();
        // The dialog is shown on the activity, whose FeedbackDialog.Callbacks implementation
        // receives the submitted stars and message.
        feedbackFragment.show(getActivity());
    }

    @Override
    protected RecyclerView.Adapter createListAdapter() {
        return new FeedbackListAdapter();
    }

    @Override
    protected NetworkLoader createNetworkLoader() {
        SharedPreferenceCache cache = new SharedPreferenceCache(getActivity());

        NetworkLoader networkLoader = new NetworkLoader(getActivity(), this);
        networkLoader.setDataValidator(new NetworkResponseValidator(getActivity()));
        // The response is cached under FeedbackList.CACHE_KEY, which lets
        // FeedbackList.invalidateCache clear it.
        networkLoader.setCache(cache, getCacheKey(), getCacheTime());
        networkLoader.setModelBuilder(this);

        return networkLoader;
    }

    @Override
    public NetworkRequest createNetworkRequest(boolean isRefresh) {
        return new BoersennewsApi(getActivity()).createFeedbackGetRequest();
    }

    @Override
    protected String getEmptyInfoText() {
        return getString(R.string.feedback_empty);
    }

    @Override
    public Serializable buildModel(Object data) throws Exception {
        // The loader delivers the body as a String. Malformed JSON throws JSONException out of
        // this method.
        JSONObject json = new JSONObject((String) data);
        return new FeedbackItemBuilder().buildList(json);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // The header is set again after every base update.
        getListAdapter().setHeader();
    }

    @Override
    public void trackView() {
        TrackingManager trackingManager = TrackingManager.getInstance(getActivity());
        String pageTitle = getString(R.string.tracking_feedback);
        trackingManager.trackView(getActivity(), pageTitle, "Redaktion", TrackingManager.IOL_INFO);
    }

    @Override
    protected void handleNetworkException(NetworkException exception) {
        ErrorHandler.getInstance().onNetworkException(getActivity(), exception);
    }

    protected String getCacheKey() {
        return FeedbackList.CACHE_KEY;
    }

    protected int getCacheTime() {
        // 10800 = 3 × 3600.
        return 10800;
    }

    @Override
    protected int getEmptyInfoIcon() {
        return R.drawable.material_feedback_black;
    }
}
