/*
 * Shows a screen for reporting a blog, with its title, author, photo and view-count line, plus a
 * field for the reason. The blog travels in the arguments bundle as a Parceler wrapper, created by
 * newInstance and unwrapped on each getBlog call. onViewCreated sets up the toolbar, the views and
 * then the button. Submitting hides the keyboard, shows a loading dialog tied to a fresh
 * BlogManager's loader, and on success shows a toast and returns to the previous screen.
 */
package de.jalnora.boersennews.blog.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.BlogManager;
import de.jalnora.boersennews.navigation.Toolbar;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.user.UserPhotoView;

import org.parceler.Parcels;

public class BlogReportFragment extends SerenityFragment implements WithoutTabBar {

    /**
     * Use this instead of the constructor: without arguments, getArguments() returns null and
     * getBlog throws.
     */
    public static BlogReportFragment newInstance(Blog blog) {
        Bundle args = new Bundle();
        args.putParcelable("blog", Parcels.wrap(blog));

        BlogReportFragment fragment = new BlogReportFragment();
        fragment.setArguments(args);

        return fragment;
    }

    EditText reasonView;

    Toolbar toolbar;

    protected Blog getBlog() {
        // The key must match the one written in newInstance.
        return Parcels.unwrap(getArguments().getParcelable("blog"));
    }

    protected void initButtons() {
        MaterialButton doneButton = getView().findViewById(R.id.done_button);
        doneButton.setOnClickListener(v -> onDoneClick());
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);

        toolbar.register(this)
                .setTitle(getString(R.string.report_blog))
                .hideSearchIcon();
    }

    protected void initViews() {
        Blog blog = getBlog();

        TextView titleView = getView().findViewById(R.id.blog_title);

        titleView.setText(blog.getTitle());

        TextView descriptionView = getView().findViewById(R.id.blog_description);

        // This uses the same "%name%" template as the list row, so both screens word the author
        // line the same way.
        descriptionView.setText(getString(R.string.blog_author_with_name).replace("%name%", blog.getUser().getName()));

        UserPhotoView photoView = getView().findViewById(R.id.photo);

        photoView.update(blog.getUser());

        TextView viewCountView = getView().findViewById(R.id.blog_view_count);

        // This is the same view-count and relative-time line as the list row, built from the same
        // two placeholders.
        String time = TimeConverter.get().todayYesterdayWeekdayDate(getContext(), TimeParser.get().dateTime(blog.getCreateTime()), true);
        String viewCount = getString(R.string.blog_view_count_description)
                .replace("%count%", NumberConverter.get().format(blog.getViewCount()))
                .replace("%time%", time);

        viewCountView.setText(viewCount);

        reasonView = getView().findViewById(R.id.reason);
        // The reason field gets focus with the keyboard, so typing can start at once.
        Keyboard.showDelayed(reasonView);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The outer toolbar layout wraps the report content, and the whole screen scrolls, so the
        // reason field stays reachable while the keyboard is open.
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_layout_with_toolbar, R.layout.blog_report_fragment)
                .scrollable()
                .get();
    }

    protected void onDoneClick() {
        Keyboard.hide(this);

        Blog blog = getBlog();

        // A new manager is made for each submission. Its loader is tied to the dialog before the
        // request starts, so loading is visible for the whole call.
        BlogManager blogManager = new BlogManager();

        LoadHandling.withDialog(this, blogManager.getLoader());

        // The reason is sent exactly as typed; nothing here rejects empty text.
        blogManager.reportBlog(blog.getId(), reasonView.getText().toString(), this::onReportSuccess);
    }

    protected void onReportSuccess() {
        Toast.success(getContext(), R.string.report_blog_success);
        // Leaving only on success keeps the screen and the typed reason when a report fails.
        popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews assigns reasonView, which onDoneClick reads, so it runs before the button
        // becomes clickable in initButtons.
        initToolbar();
        initViews();
        initButtons();
    }
}
