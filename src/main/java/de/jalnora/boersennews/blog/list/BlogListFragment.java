/*
 * Shows a blog list, which can be a named list, one user's blogs or one instrument's blogs, with
 * an optional toolbar. The newInstance factories write the choice into the arguments Bundle, the
 * getters read it back, and onCreate builds the view model from that same Bundle. For the
 * logged-in user's own list (USER_BLOGS with userId 0), the fragment puts a "create blog" link
 * ahead of the blogs. In that case the empty layout is a landing form for registering a blog with
 * a level choice and a terms opt-in. The own and following lists need a login, so the screen pops
 * when the user becomes null. Creating a blog first checks the daily quota through BlogManager's
 * callbacks.
 */
package de.jalnora.boersennews.blog.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.model.Modifier;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.view.form.SingleChoiceField;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.Pageable;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.space.Space;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.BlogManager;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.view.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class BlogListFragment extends SerenityFragment implements BlogManager.DailyQuotaCallback, TrackableScreen {
    BlogListViewModel viewModel;
    RecyclerView recyclerView;

    /**
     * A userId of 0 together with USER_BLOGS makes this the own list, as isOwnBlogList checks.
     */
    public static BlogListFragment newInstance(BlogList.Name listName, int userId, boolean withToolbar) {
        Bundle args = new Bundle();
        args.putSerializable("listName", listName);
        args.putInt("userId", userId);
        args.putBoolean("withToolbar", withToolbar);

        BlogListFragment fragment = new BlogListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The explicit title takes priority over the list name's title in getListTitle, and this
     * variant always shows the toolbar.
     */
    public static BlogListFragment newInstance(BlogList.Name listName, int userId, String title) {
        Bundle args = new Bundle();
        args.putSerializable("listName", listName);
        args.putInt("userId", userId);
        args.putString("title", title);
        args.putBoolean("withToolbar", true);

        BlogListFragment fragment = new BlogListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores both the wrapped instrument and its id. The view model reads only instrumentId to
     * pick the instrument list, while getListTitle needs the instrument for its name.
     */
    public static BlogListFragment newInstance(Instrument instrument, boolean withToolbar) {
        Bundle args = new Bundle();
        args.putParcelable("instrument", Parcels.wrap(instrument));
        args.putInt("instrumentId", instrument.getId());
        args.putBoolean("withToolbar", withToolbar);

        BlogListFragment fragment = new BlogListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Defaults to showing the toolbar.
     */
    public static BlogListFragment newInstance(BlogList.Name listName) {
        return newInstance(listName, true);
    }

    public static BlogListFragment newInstance(BlogList.Name listName, boolean withToolbar) {
        Bundle args = new Bundle();
        args.putSerializable("listName", listName);
        args.putBoolean("withToolbar", withToolbar);

        BlogListFragment fragment = new BlogListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    protected Instrument getInstrument() {
        return (Instrument) Parcels.unwrap(getArguments().getParcelable("instrument"));
    }

    protected BlogList.Name getListName() {
        return getArguments() != null ? (BlogList.Name)getArguments().getSerializable("listName") : null;
    }

    /**
     * Priority order: an explicit "title" argument, then the list name's title, then the
     * instrument's shortest name substituted for the "%name%" placeholder. Without arguments, or
     * when none of these apply, the fixed fallback string is returned.
     */
    protected String getListTitle() {
        if (getArguments() != null) {
            if (getArguments().containsKey("title")) {
                return getArguments().getString("title");
            }
            else if (getListName() != null) {
                return getListName().getTitle(getContext());
            }
            else if (getInstrument() != null) {
                return getString(R.string.blog_title_with_name).replace("%name%", getInstrument().getShortestName());
            }
        }

        return "Blog-Liste";
    }

    protected Pageable getPageable() {
        return viewModel.getBlogListLiveData();
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, getListTitle());
    }

    /**
     * A fragment without arguments shows the toolbar, but a Bundle without the key reads false, so
     * the toolbar is hidden in that case.
     */
    public boolean hasToolbar() {
        return getArguments() == null || getArguments().getBoolean("withToolbar");
    }

    /**
     * The level field and the write button exist only in the landing layout, which onCreateView
     * installs for the own list alone; that is why the same isOwnBlogList guard is used here. The
     * level starts at "private".
     */
    protected void initLandingLayout() {
        if (isOwnBlogList()) {
            SingleChoiceField level = getView().findViewById(R.id.level);
            level.setSelected("private");

            MaterialButton writeButton = getView().findViewById(R.id.write_button);
            writeButton.setOnClickListener(v -> onWriteBlogButtonClick());
        }
    }

    /**
     * LoadHandling ties the loading and empty states to the list data, with a blog icon and a "no
     * blogs" text for the empty case. The user is observed only for lists that need a login, so
     * onUserChanged can close the screen after a logout.
     */
    protected void initObservers() {
        viewModel.getBlogListLiveData().observe(getViewLifecycleOwner(), this::onBlogListChanged);
        LoadHandling.forFragment(this, viewModel.getBlogListLiveData())
                .setEmptyStyle(R.drawable.blog_black, getString(R.string.no_blogs));

        if (isLoginRequired()) {
            viewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::onUserChanged);
        }
    }

    /**
     * infinityScroll hands the Pageable live data to the list so that it can request further
     * pages. The toolbar case gets top padding as well, while bottom padding of the same size is
     * always applied.
     */
    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this))
                .infinityScroll(getPageable())
                .autoScrollToTop();

        int buffer = getResources().getDimensionPixelSize(R.dimen.space);

        if (hasToolbar()) {
            recyclerView.setPaddingTop(buffer);
        }
        recyclerView.setPaddingBottom(buffer);
    }

    protected void initToolbar() {
        if (hasToolbar()) {
            Toolbar toolbar = getView().findViewById(R.id.toolbar);
            toolbar.register(this).setTitle(getListTitle());
        }
    }

    protected boolean isFollowingBlogList() {
        return getListName() == BlogList.Name.FOLLOWING_BLOGS;
    }

    protected boolean isLoginRequired() {
        return isOwnBlogList() || isFollowingBlogList();
    }

    protected boolean isOwnBlogList() {
        // A missing "userId" argument reads as 0, so a USER_BLOGS list created without a user id
        // counts as the logged-in user's own list.
        return getListName() == BlogList.Name.USER_BLOGS && getArguments() != null && getArguments().getInt("userId") == 0;
    }

    protected boolean isTermsOptInChecked() {
        CheckBox checkBox = getView().findViewById(R.id.blog_terms_opt_in);
        return checkBox.isChecked();
    }

    /**
     * Replaces the entry with the same identity in the current list with the blog returned as a
     * result, then asks for a refresh. The null check skips this when no view model has been
     * created yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (viewModel != null) {
            BlogListLiveData liveData = viewModel.getBlogListLiveData();
            Identifiable blog = (Identifiable) ResultNotifier.getResult(data);

            List<Blog> blogList = liveData.getValue();
            Modifier.with(blogList).replace(blog);

            liveData.needsUpdate();
        }
    }

    /**
     * A null list, such as one before the first load, leaves the adapter untouched. For the own
     * list, a space, the create link and another space come before the blogs, so 5 blogs become 8
     * adapter items.
     */
    protected void onBlogListChanged(List<Blog> blogList) {
        if (blogList != null) {
            List<Object> itemList = new ArrayList<>();

            if (isOwnBlogList()) {
                itemList.add(new Space());
                itemList.add(new Link(R.drawable.plus_circle_black, getString(R.string.create_blog_link_text), true, false, view -> onCreateBlogClick()));
                itemList.add(new Space());
            }

            itemList.addAll(blogList);
            recyclerView.getAdapter().submitList(itemList);
        }
    }

    /**
     * After a successful registration the create screen opens directly and a success toast
     * confirms the registration.
     */
    protected void onBlogRegistered() {
        Navigator.get().openCreateBlog(getTabFragmentManager());
        Toast.success(getContext(), R.string.blog_registration_confirm);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is built from the same arguments Bundle that the factories filled, and
        // BlogListViewModel uses it to choose the shared live data.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(BlogListViewModel.class);
    }

    /**
     * The loader's progress is shown in a dialog. checkDailyQuota answers through
     * onDailyQuotaReached or onDailyQuotaUnreached on this fragment.
     */
    protected void onCreateBlogClick() {
        BlogManager manager = new BlogManager();
        LoadHandling.withDialog(this, manager.getLoader());
        manager.checkDailyQuota(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a toolbar, the recycler list is nested inside the outer toolbar layout; otherwise
        // the recycler list layout is used alone.
        Layout layout = hasToolbar()
                ? Layout.forFragment(getContext()).resources(R.layout.outer_layout_with_toolbar, R.layout.recycler_list).handlerLayouts()
                : Layout.forFragment(getContext()).resource(R.layout.recycler_list).handlerLayouts();

        // Using the landing form as the empty layout means a user with no blogs sees the
        // registration form instead of an empty list.
        if (isOwnBlogList()) {
            layout.emptyLayout(R.layout.blog_landing_layout);
        }

        return layout.get();
    }

    @Override
    public void onDailyQuotaReached(int dailyQuota) {
        // A quota of 0 gets its own title and message; any other value shows the general
        // quota-reached dialog.
        if (dailyQuota == 0) {
            OkDialog.show(getContext(), R.string.daily_blog_quota_title_zero_quota, R.string.daily_blog_quota_message_zero_quota);
        }
        else {
            OkDialog.show(getContext(), R.string.daily_blog_quota_title, R.string.daily_blog_quota_message);
        }
    }

    @Override
    public void onDailyQuotaUnreached() {
        Navigator.get().openCreateBlog(getTabFragmentManager());
    }

    /**
     * Closes the screen when the user logs out while a list that needs a login is shown.
     */
    protected void onUserChanged(User user) {
        if (isLoginRequired()) {
            if (user == null) {
                popBackStack();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initObservers();
        initToolbar();
        initRecyclerList();
        initLandingLayout();
    }

    protected void onWriteBlogButtonClick() {
        registerBlog();
    }

    /**
     * The level key is read before the terms check, but it is sent only when the opt-in box is
     * ticked. Otherwise an error dialog is shown and no request is made.
     */
    protected void registerBlog() {
        SingleChoiceField level = getView().findViewById(R.id.level);
        String value = level.getKey();

        if (!isTermsOptInChecked()) {
            showTermsOptInError();
        }
        else {
            BlogManager manager = new BlogManager();
            LoadHandling.withDialog(this, manager.getLoader());
            manager.register(value, this::onBlogRegistered);
        }
    }

    protected void showTermsOptInError() {
        OkDialog.show(getContext(), R.string.error_blog_terms_opt_in);
    }
}
