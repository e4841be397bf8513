/*
 * Shows one discussion list in a recycler view. The factory methods store the list name, an
 * optional user or instrument, a title and the toolbar flag in the arguments bundle. onCreate
 * passes that bundle to TopicListViewModel, which picks the shared TopicListLiveData.
 * onViewCreated then wires the observer, the toolbar and the recycler, whose infinite scroll pages
 * through that same live data. Each list the live data emits is rebuilt with an ad or a
 * create-topic link in front, depending on the list, and is then submitted to the adapter.
 */
package de.jalnora.boersennews.discussion.topic.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.remote.RemoteAd;
import de.jalnora.boersennews.ad.remote.RemoteAdInserter;
import de.jalnora.boersennews.discussion.topic.Topic;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends SerenityFragment implements TrackableScreen {

    /**
     * Assigned in initRecyclerList and read by onTopicListChanged whenever a new list arrives.
     */
    RecyclerView recyclerView;
    /**
     * Created in onCreate and null before then, which is why onActivityResult checks it.
     */
    TopicListViewModel viewModel;

    public static TopicListFragment newInstance(TopicList.Name listName) {
        return newInstance(listName, true);
    }

    public static TopicListFragment newInstance(TopicList.Name listName, boolean withToolbar) {
        Bundle args = new Bundle();
        args.putSerializable("listName", listName);
        args.putBoolean("withToolbar", withToolbar);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-zero userId makes the view model choose a per-user live data. No title is stored, so
     * getListTitle falls back to the enum title.
     */
    public static TopicListFragment newUserInstance(TopicList.Name listName, int userId, boolean withToolbar) {
        Bundle args = new Bundle();
        args.putSerializable("listName", listName);
        args.putInt("userId", userId);
        args.putBoolean("withToolbar", withToolbar);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list name is fixed to INSTRUMENT_TOPICS. The instrument id and its shortest name are
     * kept for the view model and for the create-topic link.
     */
    public static TopicListFragment newInstrumentInstance(Instrument instrument, String title, boolean withToolbar) {
        Bundle args = new Bundle();
        args.putSerializable("listName", TopicList.Name.INSTRUMENT_TOPICS);
        args.putInt("instrumentId", instrument.getId());
        args.putString("instrumentName", instrument.getShortestName());
        args.putString("title", title);
        args.putBoolean("withToolbar", withToolbar);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The toolbar is always shown here, and the given title overrides the enum title.
     */
    public static TopicListFragment newUserInstance(TopicList.Name listName, int userId, String title) {
        Bundle args = new Bundle();
        args.putSerializable("listName", listName);
        args.putInt("userId", userId);
        args.putString("title", title);
        args.putBoolean("withToolbar", true);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every factory method stores a TopicList.Name under this key, which makes the cast hold.
     */
    protected TopicList.Name getListName() {
        return (TopicList.Name) getArguments().getSerializable("listName");
    }

    /**
     * A stored title wins over the enum title. For example, newInstance(MARKET_TOPICS) stores
     * none, so the market_topics resource is used.
     */
    protected String getListTitle() {
        if (getArguments().containsKey("title")) {
            return getArguments().getString("title");
        } else {
            return getListName().getTitle(getContext());
        }
    }

    /**
     * Source of further pages for the infinite scroll. Subclasses may override it.
     */
    protected Pageable getPageable() {
        return viewModel.getTopicListLiveData();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // The screen is tracked under the same title that the toolbar shows.
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, getListTitle());
    }

    public boolean hasToolbar() {
        // Without arguments the toolbar counts as shown. A bundle that lacks the key makes
        // getBoolean return false.
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    protected void initObservers() {
        // LiveData delivers to this observer only once the view lifecycle is started. So
        // onTopicListChanged runs after initRecyclerList has set recyclerView, even though the
        // observer is registered first.
        viewModel.getTopicListLiveData().observe(getViewLifecycleOwner(), this::onTopicListChanged);
        // Shows the list's own empty message with a comment icon when the live data reports itself
        // empty.
        LoadHandling.forFragment(this, viewModel.getTopicListLiveData())
                .setEmptyStyle(R.drawable.comment_black, getListName().getEmptyMessage(getContext()));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);

        recyclerView
                .with(new BaseAdapter(this))
                .infinityScroll(getPageable())
                .autoScrollToTop();

        // With a toolbar both ends get one space of padding. An embedded list without a toolbar is
        // padded only at the bottom, so it starts flush with its container.
        final int spaceSize = getResources().getDimensionPixelSize(R.dimen.space);
        if (hasToolbar()) {
            recyclerView.setPaddingTop(spaceSize);
        }
        recyclerView.setPaddingBottom(spaceSize);
    }

    protected void initToolbar() {
        // Only the toolbar layout variant built in onCreateView contains R.id.toolbar, so the
        // lookup is guarded.
        if (hasToolbar()) {
            ((Toolbar)getView().findViewById(R.id.toolbar))
                .register(this)
                .setTitle(getListTitle())
                .hideSearchIcon();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result returned by ResultNotifier is cast to Identifiable and replaces the matching
        // item in the current list. needsUpdate then asks the updater to refresh.
        if (viewModel != null) {
            Modifier.with(viewModel.getTopicListLiveData().getValue())
                    .replace((Identifiable) ResultNotifier.getResult(data));
            viewModel.getTopicListLiveData().needsUpdate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Use a factory to pass the arguments to the ViewModel
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(TopicListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar variant wraps the recycler layout in an outer layout; the plain variant
        // inflates only the recycler layout.
        if (hasToolbar()) {
            return Layout.forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        } else {
            return Layout.forFragment(getContext())
                    .resource(R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        }
    }

    protected void onTopicListChanged(List<Topic> topics) {
        // Ignore null values
        if (topics != null) {
            // Raw list because it mixes ad, Space and Link items with Topic items. It is rebuilt
            // on every emission, so header items never pile up.
            List items = new ArrayList();

            // Ad on market topics screen
            if (getListName() == TopicList.Name.MARKET_TOPICS) {
                // The ad is inserted while the list is still empty, before any topics are
                // appended.
                RemoteAdInserter.with(getContext()).insertAd(items, RemoteAd.Location.COMMUNITY);
            }

            // Create topic link on instrument topic list screens
            if (getListName() == TopicList.Name.INSTRUMENT_TOPICS) {
                int instrumentId = getArguments().getInt("instrumentId");
                String instrumentName = getArguments().getString("instrumentName");
                // The leading space appears only under a toolbar, matching the padding rule in
                // initRecyclerList.
                if (hasToolbar()) {
                    items.add(new Space());
                }
                TopicListFragment fragment = this;
                // Clicking the link opens topic creation for the instrument stored by
                // newInstrumentInstance.
                items.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_topic_link_text), true, false,
                        view -> Navigator.get().openCreateInstrumentTopic(getTabFragmentManager(), fragment, instrumentId, instrumentName)));
                items.add(new Space());
            }

            // Add topic list
            items.addAll(topics);

            // Set items as new data
            recyclerView.getAdapter().submitList(items);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These run after super.onViewCreated because each one reads getView().
        initObservers();
        initToolbar();
        initRecyclerList();
    }

}
