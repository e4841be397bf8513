/*
 * Shows one blog post with its title, author photo, time line, HTML text, rating entry and
 * disclaimer. onCreate builds the BlogViewModel from the fragment arguments, and onViewCreated
 * then wires observers, the toolbar and the views. Each blog emission refreshes both the toolbar
 * and the content views. Each user emission refreshes only the toolbar, because whether the edit
 * icon shows depends on who is logged in. A parcelled "blog" argument marks preview mode, which
 * skips the profile link, sharing and editing. A deletion result for the shown blog pops the
 * fragment.
 */
package de.jalnora.boersennews.blog.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.model.ViewModelFactory;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.view.link.LinkHandler;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.BlogDeletedEvent;
import de.jalnora.boersennews.blog.BlogManager;
import de.jalnora.boersennews.blog.rating.BlogRatingManager;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.profile.UserProfilePhotoView;

public class BlogFragment extends SerenityFragment implements TrackableScreen {
    BlogViewModel viewModel;
    BlogToolbar toolbar;
    TextView titleView;
    UserProfilePhotoView photoView;
    TextView timeView;
    TextView textView;
    View blogRatingView;
    TextView userDisclaimerView;

    /**
     * BlogViewModel reads the id under "blogId". The title only feeds the tracking screen name.
     */
    public static BlogFragment newInstance(int id, String title) {
        Bundle args = new Bundle();
        args.putInt("blogId", id);
        args.putString("title", title);
        BlogFragment fragment = new BlogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        String title = getArguments().getString("title");
        // For example, title "Gold" gives "Blog-Detail Gold", and a missing title gives just
        // "Blog-Detail".
        String name = "Blog-Detail" + (title != null ? " " + getArguments().getString("title") : "");
        return ScreenConfig.create(AgofConfig.Category.PANEL, AgofConfig.Creator.USER, name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.blog_outer_layout, R.layout.blog_fragment)
                .scrollable()
                .handlerLayouts()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initObservers();
        initToolbar();
        initViews();
    }

    protected void initObservers() {
        viewModel.getBlogLiveData().observe(getViewLifecycleOwner(), this::onBlogChanged);
        LoadHandling.forFragment(this, viewModel.getBlogLiveData());
        // Logging in or out can change who owns the shown blog, so user changes are observed to
        // re-evaluate the edit icon.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this)
                .setTitle(isBlogPreview() ? R.string.blog_preview : R.string.blog_article);
    }

    protected void initViews() {
        titleView = getView().findViewById(R.id.blog_title);
        photoView = getView().findViewById(R.id.blog_user_photo);
        timeView = getView().findViewById(R.id.blog_time);
        textView = getView().findViewById(R.id.blog_text);
        blogRatingView = getView().findViewById(R.id.blog_rating);
        blogRatingView.setOnClickListener(view -> onBlogRatingClick());
        userDisclaimerView = getView().findViewById(R.id.blog_user_disclaimer);
        getView().findViewById(R.id.blog_disclaimer).setOnClickListener(view -> {
            Navigator.get().openLegal(getTabFragmentManager(), Legal.Type.DISCLAIMER);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory hands the arguments to BlogViewModel.createWithArguments, which picks either
        // the preview blog or a network-backed live data keyed by the blog id.
        viewModel = ViewModelProviders.of(this, ViewModelFactory.withArguments(getArguments())).get(BlogViewModel.class);
    }

    protected boolean isBlogPreview() {
        // Only BlogPreviewFragment.newInstance puts a "blog" key into the arguments, so its
        // presence alone means preview.
        return getArguments() != null && getArguments().containsKey("blog");
    }

    protected boolean isOwnBlog(Blog blog) {
        return UserLiveData.getInstance().isLoggedInUser(blog.getUser().getId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is read as a BlogDeletedEvent. Only an event naming the currently shown blog
        // closes the screen; events for other blogs, or arriving before any blog has loaded, are
        // ignored.
        BlogDeletedEvent event = (BlogDeletedEvent) ResultNotifier.getResult(data);
        Blog blog = viewModel.getBlogLiveData().getValue();
        if (blog == null || blog.getId() != event.getBlog().getId()) return;

        onBlogDeleted();
    }

    protected void onBlogChanged(Blog blog) {
        if (blog == null) return;

        updateToolbar(blog);
        updateViews(blog);
    }

    protected void onBlogDeleted() {
        popBackStack();
    }

    protected void onBlogRatingClick() {
        Blog blog = viewModel.getBlogLiveData().getValue();
        // Each click creates a new BlogManager. Its loader is bound to a loading dialog before the
        // rating popup receives the manager.
        BlogManager manager = new BlogManager();
        LoadHandling.withDialog(this, manager.getLoader());
        BlogRatingManager.with(this, manager).showRatingPopup(blog);
    }

    protected void onLinkClick(String url) {
        BrowserManager.get().openChromeCustomTab(getContext(), url);
    }

    protected void onUserChanged(User user) {
        // Ownership can't be checked until a blog has arrived, so user changes before the first
        // blog are ignored.
        if (viewModel.getBlogLiveData().getValue() == null) return;

        updateToolbar(viewModel.getBlogLiveData().getValue());
    }

    protected void updateToolbar(Blog blog) {
        // The toolbar keeps the blog passed to showEditIcon, and its edit click opens that blog.
        if (isOwnBlog(blog) && !isBlogPreview()) { // Blog belongs to logged in user
            toolbar.showEditIcon(blog);
        } else {
            toolbar.hideEditIcon();
        }
    }

    protected void updateViews(Blog blog) {
        // The context is needed below for time formatting and string resources, so a detached
        // fragment skips the update.
        if (blog == null || getContext() == null) return;

        User user = blog.getUser();
        titleView.setText(blog.getTitle());
        photoView.update(blog.getUser());

        // Preview blogs get neither the author profile link nor a share target.
        if (!isBlogPreview()) {
            photoView.setOnClickListener(view -> {
                Navigator.get().openUserProfile(getTabFragmentManager(), user.getId(), user.getName());
            });
            toolbar.showShareIcon(blog);

        }

        // The creation time is parsed and then rendered in a form that depends on whether it falls
        // today, yesterday, within the week, or earlier.
        String timeText = TimeConverter.get().todayTimeYesterdayTimeWeekdayTimeDateTime(
                getContext(), TimeParser.get().dateTime(blog.getCreateTime()));
        // The template's literal %name% and %time% placeholders are replaced by plain string
        // replacement, not format specifiers. For example, "%name% · %time%" becomes "author ·
        // formatted time".
        String timeWithName = getString(R.string.blog_time_with_name)
                .replace("%name%", user.getName())
                .replace("%time%", timeText);
        timeView.setText(timeWithName);

        textView.setText(blog.getHtmlText());
        // Links inside the HTML text are routed to onLinkClick, which opens them in a Chrome
        // Custom Tab.
        textView.setMovementMethod(LinkHandler.with(this::onLinkClick));

        // Authors don't get the rating entry on their own blog; every other viewer sees it.
        blogRatingView.setVisibility(isOwnBlog(blog) ? View.GONE : View.VISIBLE);
        userDisclaimerView.setText(blog.getDisclaimer());
    }
}
