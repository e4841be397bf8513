/*
 * Shows one user list in a recycler view, optionally under a toolbar, with the list name and the
 * toolbar flag passed as arguments by newInstance. onCreate gets the view model from those
 * arguments. onViewCreated then sets up the observers, the toolbar and the recycler, in that
 * order. Each emitted user list is tagged with the list name and submitted to the adapter. The
 * same live data also drives infinite scrolling, the empty and loading states, and the tracking
 * title.
 */
package de.jalnora.boersennews.user.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;

import java.util.List;

public class UserListFragment extends SerenityFragment implements TrackableScreen {

    RecyclerView recyclerView;

    UserListViewModel viewModel;

    /**
     * Shows the toolbar by default.
     */
    public static UserListFragment newInstance(UserList.Name listName) {
        return newInstance(listName, true);
    }

    public static UserListFragment newInstance(UserList.Name listName, boolean withToolbar) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("listName", listName);
        arguments.putBoolean("withToolbar", withToolbar);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    protected UserList.Name getListName() {
        // Assumes the arguments set by newInstance, since nothing here guards against their
        // absence.
        return (UserList.Name) getArguments().getSerializable("listName");
    }

    protected Pageable getPageable() {
        return viewModel.getUserListLiveData();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(
                AgofConfig.Category.PANEL,
                AgofConfig.Creator.USER,
                getListName().getTitle(getContext())
        );
    }

    /**
     * Missing arguments count as showing the toolbar, which matches the one-argument newInstance.
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    /**
     * The observer is tied to the view's lifecycle, so it is removed when the view is destroyed,
     * not when the fragment is. LoadHandling shows the user-group icon with the "no users" text
     * when the list is empty.
     */
    protected void initObservers() {
        viewModel.getUserListLiveData().observe(getViewLifecycleOwner(), this::onUserListChanged);
        LoadHandling.forFragment(this, viewModel.getUserListLiveData())
                .setEmptyStyle(R.drawable.user_group_black, getString(R.string.no_users));
    }

    /**
     * The live data is both the content source and the pager for infinite scroll. Top padding is
     * added only under a toolbar, while bottom padding is always added.
     */
    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView
                .with(new UserListAdapter(this))
                .infinityScroll(getPageable())
                .autoScrollToTop();

        int space = getResources().getDimensionPixelSize(R.dimen.space);
        if (hasToolbar()) {
            recyclerView.setPaddingTop(space);
        }
        recyclerView.setPaddingBottom(space);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            ((Toolbar)getView().findViewById(R.id.toolbar))
                    .register(this)
                    .setTitle(getListName().getTitle(getContext()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory hands the fragment arguments to UserListViewModel.createWithArguments, which
        // picks the live data by list name. The view model is scoped to this fragment.
        viewModel = ViewModelProviders
                .of(this, ViewModelFactory.withArguments(getArguments()))
                .get(UserListViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a toolbar, the recycler layout is placed inside the outer toolbar layout. Otherwise
        // it is used on its own.
        if (hasToolbar()) {
            return Layout
                    .forFragment(getContext())
                    .resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list)
                    .handlerLayouts()
                    .get();
        }
        return Layout.forFragment(getContext())
                .resource(R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    /**
     * Null values are skipped. Non-null lists are tagged first so the view holders can read the
     * list context while binding.
     */
    protected void onUserListChanged(List<User> users) {
        if (users != null) {
            UserList.setContext(users, getListName());
            recyclerView.getAdapter().submitList(users);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onUserListChanged uses recyclerView, which is set only in initRecyclerList. LiveData
        // delivers to this observer once the view lifecycle has started, which happens after this
        // method returns.
        initObservers();
        initToolbar();
        initRecyclerList();
    }
}
