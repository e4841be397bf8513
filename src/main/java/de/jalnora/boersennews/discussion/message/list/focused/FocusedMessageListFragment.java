/*
 * Shows the discussion thread around one pinned message, loaded through a view model keyed by that
 * message id. onCreate builds the view model from the arguments written by newInstance, and
 * onViewCreated then sets up managers, ad views, observers, toolbar and list in that order. Each
 * topic delivered by the LiveData, and each ad-settings change, sets the toolbar title, rebuilds
 * the item list with banners, scrolls to the focused message and refreshes the investor ad.
 */
package de.jalnora.boersennews.discussion.message.list.focused;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.RecyclerViewScroller;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.banner.AdBannerManager;
import de.jalnora.boersennews.ad.dianomi.DianomiAd;
import de.jalnora.boersennews.ad.remote.BigInvestorAdView;
import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.ad.settings.AdSettingsObservable;
import de.jalnora.boersennews.discussion.message.MessageVisibilityManager;
import de.jalnora.boersennews.discussion.message.actions.ActionManager;
import de.jalnora.boersennews.discussion.message.actions.CommentActionManager;
import de.jalnora.boersennews.discussion.message.actions.HasActionManager;
import de.jalnora.boersennews.discussion.message.list.MessageListAdapter;
import de.jalnora.boersennews.discussion.message.list.MessageListBuilder;
import de.jalnora.boersennews.discussion.message.list.MessageViewConfiguration;
import de.jalnora.boersennews.discussion.survey.SurveyManager;
import de.jalnora.boersennews.discussion.survey.Votable;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;

import icepick.State;

import java.util.List;

/**
 * This fragment shows specific message list.
 */
public class FocusedMessageListFragment extends SerenityFragment implements WithoutTabBar, HasActionManager, Votable, TrackableScreen {

    /**
     * These are index arguments for insertBanner in updateMessageList: the Dianomi value is used
     * as an absolute index, while the two banner values are subtracted from the list size, so
     * those two count back from the end.
     */
    public static final int DIANOMI_AD_POSITION = 17;
    public static final int AD_BANNER_POSITION_1 = 8;
    public static final int AD_BANNER_POSITION_2 = 25;

    FocusedMessageListViewModel viewModel;

    /**
     * Only the state restore assigns this field, and initRecyclerList hands the same instance to
     * the list adapter.
     */
    @State
    MessageVisibilityManager visibilityManager;

    CommentActionManager actionManager;

    SurveyManager surveyManager;

    RecyclerView recyclerView;

    AdBannerManager adBannerManager;

    BigInvestorAdView bigInvestorAdView;

    Toolbar toolbar;

    /**
     * The id goes under "focusedMessageId", the key
     * FocusedMessageListViewModel.createWithArguments reads, so both strings must match.
     */
    public static FocusedMessageListFragment newInstance(final int focusedMessageId) {
        final Bundle arguments = new Bundle();
        arguments.putInt("focusedMessageId", focusedMessageId);
        FocusedMessageListFragment fragment = new FocusedMessageListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public ActionManager getActionManager() {
        return actionManager;
    }

    @Override
    public ScreenConfig getScreenConfig(final Context context) {
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, "Gepinnter Kommentar");
    }

    protected void initAdBanners() {
        adBannerManager = AdBannerManager.with(getContext());
        bigInvestorAdView = getView().findViewById(R.id.investor_ad);
    }

    protected void initManagers() {
        actionManager = new CommentActionManager();
        // Each manager's loader gets dialog load handling for this fragment, separate from the
        // list's own load handling set in initObservers.
        LoadHandling.withDialog(this, actionManager.getLoader());
        surveyManager = new SurveyManager();
        LoadHandling.withDialog(this, surveyManager.getLoader());
    }

    protected void initObservers() {
        // This is registered before the toolbar and list exist, which works because LiveData
        // delivers to the view lifecycle owner only once it is started, after all the init steps
        // in onViewCreated have run.
        viewModel.getFocusedMessageListLiveData().observe(getViewLifecycleOwner(), this::onTopicChanged);
        LoadHandling.forFragment(this, viewModel.getFocusedMessageListLiveData());
        // An ad-settings change replays the current topic so banners and the investor ad are
        // rebuilt; that value may be null, which onTopicChanged ignores.
        AdSettingsObservable.observe(getViewLifecycleOwner(), () -> onTopicChanged(viewModel.getFocusedMessageListLiveData().getValue()));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        final MessageListAdapter adapter = new MessageListAdapter(this, MessageViewConfiguration.createForOwnComment(),
                MessageViewConfiguration.createForOtherUserComment());
        adapter.setVisibilityManager(visibilityManager);
        recyclerView.with(adapter);

        int paddingVertical = getResources().getDimensionPixelSize(R.dimen.small_space);
        recyclerView.setPaddingTop(paddingVertical);
        recyclerView.setPaddingBottom(paddingVertical);
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this);
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments bundle from newInstance is given to the factory, and the view model's
        // createWithArguments reads the focused message id from it.
        viewModel = new ViewModelProvider(this,
                ViewModelFactory.withArguments(getArguments()))
                .get(FocusedMessageListViewModel.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.discussion_outer_layout, R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    protected void onDianomiAdsChanged(final List<DianomiAd> dianomiAds) {
        // A null context means the fragment is detached, so no rebuild happens then.
        if (dianomiAds != null && dianomiAds.size() > 0 && getContext() != null) {
            updateMessageList();
        }
    }

    protected void onTopicChanged(final Topic topic) {
        if (topic != null) {
            setToolbarTitle(topic);
            updateMessageList();
            updateBanners(topic);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initManagers and initAdBanners come before initObservers so that actionManager,
        // adBannerManager and bigInvestorAdView are set before any topic callback uses them.
        initManagers();
        initAdBanners();
        initObservers();
        initToolbar();
        initRecyclerList();
    }

    @Override
    public void onVote(final int surveyId, final int answerId, final Success success) {
        surveyManager.vote(surveyId, answerId, success);
    }

    protected void scrollToFocusedMessage(final Topic topic) {
        if (topic != null) {
            RecyclerViewScroller.get().scrollToItemWithId(recyclerView, viewModel.getFocusedMessageId(), false);
        }
    }

    protected void setToolbarTitle(final Topic topic) {
        toolbar.setTitle(topic.getTitle());
    }

    protected void updateBanners(final Topic topic) {
        if (topic != null) {
            // Only the ad enabled for the comments location is used, and it is cast to InvestorAd,
            // so the enabled ad there must be of that type.
            final RemoteAd enabledAd = RemoteAdInserter.with(getContext()).getEnabledAd(RemoteAd.Location.COMMENTS);
            if (enabledAd != null) {
                bigInvestorAdView.update(getTabFragmentManager(), (InvestorAd) enabledAd);
                bigInvestorAdView.setVisibility(View.VISIBLE);
            } else {
                bigInvestorAdView.setVisibility(View.GONE);
            }
        }
    }

    protected void updateMessageList() {
        // The method reads the LiveData's current value rather than taking a parameter, so the
        // Dianomi callback can call it too.
        final Topic topic = viewModel.getFocusedMessageListLiveData().getValue();
        if (topic != null) {
            final List<Object> list = MessageListBuilder.with(topic.getMessageList().getList())
                    .insertDateTime(true)
                    .build();
            // The index counts back from the current size. For a built list of 40 items this
            // passes 32, and the next call, which reads the size again, passes 40 - 25 - 1 = 14,
            // or 15 if this call added an item. Lists shorter than 8 give a negative value.
            adBannerManager.insertBanner(list, R.string.ad_banner_community, 1, list.size() - AD_BANNER_POSITION_1);
            adBannerManager.insertBanner(list, R.string.ad_banner_community, 2, list.size() - AD_BANNER_POSITION_2 - 1);
            // This banner uses the fixed index 17 and runs after the two above, so anything they
            // inserted shifts what sits at that index.
            adBannerManager.insertBanner(list, R.string.ad_banner_discussion, 4, DIANOMI_AD_POSITION);
            recyclerView.getAdapter().submitList(list);
            scrollToFocusedMessage(topic);
        }
    }
}
