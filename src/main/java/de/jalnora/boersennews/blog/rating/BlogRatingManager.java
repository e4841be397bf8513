/*
 * Builds the options popup anchored to the fragment's rating icon and carries out the chosen
 * entry: five rating items, a delete item and a report item. Each rating is submitted through
 * blogManager inside UserLiveData's requireLogin and shows a success toast when it completes.
 * Deletion asks for confirmation first, then toasts and pops the tab back stack. The held fragment
 * must be a SerenityFragment whose view already exists when showRatingPopup runs, because it is
 * cast and its view is searched.
 */
package de.jalnora.boersennews.blog.rating;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.BlogManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.user.UserLiveData;

public class BlogRatingManager {

    /**
     * Equivalent to the constructor, for call chaining.
     */
    public static BlogRatingManager with(Fragment fragment, BlogManager blogManager) {
        return new BlogRatingManager(fragment, blogManager);
    }

    Fragment fragment;
    BlogManager blogManager;

    public BlogRatingManager(Fragment fragment, BlogManager blogManager) {
        this.fragment = fragment;
        this.blogManager = blogManager;
    }

    protected void blogDeleted(Fragment fragment) {
        Toast.success(fragment.getContext(), R.string.delete_blog_success);

        // The cast throws if the fragment is not a SerenityFragment. With no tab manager the toast
        // still shows but the screen stays open.
        FragmentManager fragmentManager = ((SerenityFragment) fragment).getTabFragmentManager();

        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    protected boolean onPopupMenuClick(Fragment fragment, Blog blog, MenuItem item) {
        Context context = fragment.getContext();
        // Context and tab manager are captured before the switch, so the callbacks that fire later
        // still use them.
        FragmentManager tabFragmentManager = ((SerenityFragment) fragment).getTabFragmentManager();

        switch (item.getItemId()) {

            // The five rating items map in order to HELPFUL_ARTICLE, GOOD_ANALYSIS, INTERESTING,
            // NOT_USEFUL and SPAM.
            case R.id.menu_rating_1:
                UserLiveData.getInstance().requireLogin(tabFragmentManager, () -> blogManager.rateBlog(blog, BlogRating.Rating.HELPFUL_ARTICLE, () -> Toast.success(context, R.string.rating_success)));
                return true;

            case R.id.menu_rating_2:
                UserLiveData.getInstance().requireLogin(tabFragmentManager, () -> blogManager.rateBlog(blog, BlogRating.Rating.GOOD_ANALYSIS, () -> Toast.success(context, R.string.rating_success)));
                return true;

            case R.id.menu_rating_3:
                UserLiveData.getInstance().requireLogin(tabFragmentManager, () -> blogManager.rateBlog(blog, BlogRating.Rating.INTERESTING, () -> Toast.success(context, R.string.rating_success)));
                return true;

            case R.id.menu_rating_4:
                UserLiveData.getInstance().requireLogin(tabFragmentManager, () -> blogManager.rateBlog(blog, BlogRating.Rating.NOT_USEFUL, () -> Toast.success(context, R.string.rating_success)));
                return true;

            case R.id.menu_rating_5:
                UserLiveData.getInstance().requireLogin(tabFragmentManager, () -> blogManager.rateBlog(blog, BlogRating.Rating.SPAM, () -> Toast.success(context, R.string.rating_success)));
                return true;

            case R.id.menu_delete_blog:
                // The delete request is sent only after the user confirms, and blogDeleted runs
                // only from the success callback.
                ConfirmDialog.show(context, R.string.delete_blog, R.string.delete_blog_confirm, () ->
                        blogManager.deleteBlog(blog, () -> blogDeleted(fragment)));
                return true;

            case R.id.menu_report_blog:
                Navigator.get().openReportBlog(tabFragmentManager, blog);
                return true;
        }

        // Returning false for any other id reports the click as not handled by this listener.
        return false;
    }

    public void showRatingPopup(Blog blog) {

        // Moderator status is read once, while the popup is being built.
        boolean isModerator = UserLiveData.getInstance().isGlobalModeratorLoggedIn();

        // getView() is null before the view is created, so calling this too early throws.
        View view = fragment.getView().findViewById(R.id.blog_rating_icon);

        PopupMenu popup = new PopupMenu(fragment.getContext(), view);

        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.blog_options, popup.getMenu());

        // Only global moderators see delete; every user sees the rating and report items.
        popup.getMenu().findItem(R.id.menu_delete_blog).setVisible(isModerator);

        popup.setOnMenuItemClickListener(item -> onPopupMenuClick(fragment, blog, item));
        popup.show();
    }
}
