/*
 * Screen for creating or editing a blog post. The blog comes from saved state, from the creation
 * arguments or from a fresh instance, and each field is shown read-only with an edit icon that
 * opens a FieldInputFragment. The edited text comes back as a FieldInput.Result in
 * onActivityResult, which writes it into the blog, sets hasChanges and refreshes the toolbar's
 * preview icon. Save and delete go through BlogManager behind a loading dialog and leave the
 * screen on success; a logout seen through UserLiveData also closes it. initBlog must run before
 * the toolbar and views are built, since both read blog.
 */
package de.jalnora.boersennews.blog.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.WithoutTabBar;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.blog.BlogDeletedEvent;
import de.jalnora.boersennews.blog.BlogManager;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.tracking.AgofConfig;
import de.jalnora.boersennews.tracking.ScreenConfig;
import de.jalnora.boersennews.tracking.TrackableScreen;
import de.jalnora.boersennews.user.User;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.user.profile.UserProfilePhotoView;

import icepick.State;

import org.parceler.Parcels;

public class BlogEditFragment extends SerenityFragment implements WithoutTabBar, TrackableScreen {

    //**********************************************************************************************
    // Variables
    //**********************************************************************************************

    @State
    Blog blog;

    //**********************************************************************************************
    // Views
    //**********************************************************************************************

    UserProfilePhotoView profilePhotoView;
    /**
     * Filled in onUserChanged with the author's name and the blog's creation time.
     */
    TextView timeView;
    /**
     * Set in initToolbar; onActivityResult calls updateBlog on it so the preview icon follows
     * every field change.
     */
    BlogEditToolbar toolbar;
    LinkView deleteLinkView;

    //**********************************************************************************************
    // State
    //**********************************************************************************************

    @State
    boolean hasChanges;

    //**********************************************************************************************
    // Initializing
    //**********************************************************************************************

    public static BlogEditFragment newInstance(Blog blog) {
        // The blog is wrapped with Parceler under the key "blog", the same key initBlog checks and
        // unwraps.
        Bundle args = new Bundle();
        args.putParcelable("blog", Parcels.wrap(blog));
        BlogEditFragment f = new BlogEditFragment();
        f.setArguments(args);
        return f;
    }

    //**********************************************************************************************
    // Fragment
    //**********************************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.blog_edit_outer_layout, R.layout.blog_edit_fragment)
                .scrollable()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBlog must come first because initToolbar and initViews both dereference blog.
        initBlog();
        initObservers();
        initToolbar();
        initViews();
        initButtons();
    }

    //--------------------------------------------------------------------------------------------//
    // initialization
    //--------------------------------------------------------------------------------------------//

    protected void initObservers() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed; a null user is
        // handled as a logout.
        UserLiveData.getInstance().observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    protected void initToolbar() {
        // register ties back presses to this fragment; the title says edit when the blog already
        // has an id and create otherwise.
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar .register(this)
                .setTitle(getString(hasSavedBlog() ? R.string.edit_blog : R.string.create_blog))
                .updateBlog(blog)
                ;
    }

    protected void initViews() {
        profilePhotoView = getView().findViewById(R.id.blog_user_photo);
        timeView = getView().findViewById(R.id.blog_time);
        // Title, ISIN and disclaimer show their stored text; the body shows the HTML form here,
        // while editing it starts from the line-break form.
        initTextInput(R.id.edit_blog_title, R.id.blog_title, blog.getTitle(), FieldInput.Name.BLOG_TITLE);
        initTextInput(R.id.edit_blog_text, R.id.blog_text, blog.getHtmlText(), FieldInput.Name.BLOG_TEXT);
        initTextInput(R.id.edit_blog_isin, R.id.blog_isin, blog.getIsin(), FieldInput.Name.BLOG_ISIN);
        initTextInput(R.id.edit_blog_user_disclaimer, R.id.blog_user_disclaimer, blog.getDisclaimer(), FieldInput.Name.BLOG_DISCLAIMER);
        deleteLinkView = getView().findViewById(R.id.delete_link);
        deleteLinkView.setOnClickListener(v -> onDeleteClick());
        // Delete is offered only for a blog that already has an id; a new blog has nothing to
        // delete yet.
        deleteLinkView.setVisibility(hasSavedBlog() ? View.VISIBLE : View.GONE);
    }

    protected void initButtons(){
        MaterialButton button = getView().findViewById(R.id.save_button);
        button.setOnClickListener(v -> onDoneClick());
    }

    protected void initBlog() {
        // A blog restored from saved state wins, so the arguments are read only on first creation;
        // with no arguments, a new blog gets the current time, the current user and the stored
        // default disclaimer.
        if (blog == null) {
            if (getArguments() != null && getArguments().containsKey("blog")) {
                blog = Parcels.unwrap(getArguments().getParcelable("blog"));
            } else {
                blog = new Blog();
                blog.setCreateTime(TimeConverter.get().now());
                blog.setUser(UserLiveData.getInstance().getValue());
                blog.setDisclaimer( BlogDisclaimerStorage.with(getContext()).getDisclaimer() );
            }
        }
    }

    //--------------------------------------------------------------------------------------------//
    // TextInput
    //--------------------------------------------------------------------------------------------//

    protected void initTextInput(int buttonId, int textId, CharSequence text, final FieldInput.Name fieldName) {
        final TextView textView = getView().findViewById(textId);
        // Null text shows as empty, which onEditIconClick later turns back into a null initial
        // text.
        textView.setText(text == null ? "" : text);
        RoundIcon editIcon = getView().findViewById(buttonId);
        // The lambda captures this field's view and name, so each icon edits only its own field.
        editIcon.setOnClickListener(v -> onEditIconClick(textView, fieldName));
    }

    protected void onEditIconClick(TextView textView, FieldInput.Name fieldName) {
        String text = textView.getText().toString();
        // The body is read from the blog in line-break form, not from the view, whose text came
        // from the HTML version.
        if (fieldName == FieldInput.Name.BLOG_TEXT) {
            text = blog.getLineBreakText();
        }
        // Empty text is passed as null, e.g. "" becomes null, so the input screen starts blank.
        String initialText = text == null || text.length() <= 0 ? null : text;
        // The view's hint becomes the title of the input screen.
        String hint = textView.getHint().toString();
        editText(hint, initialText, fieldName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result says which field was edited, so one handler serves all four edit icons.
        FieldInput.Result result = (FieldInput.Result) ResultNotifier.getResult(data);

        switch (result.getName()) {
            case BLOG_TITLE:
                blog.setTitle(result.getText());
                break;
            case BLOG_TEXT:
                blog.setText(result.getText());
                break;
            case BLOG_ISIN:
                blog.setIsin(result.getText());
                break;
            case BLOG_DISCLAIMER:
                blog.setDisclaimer(result.getText());
        }

        // Every delivered result marks the blog as changed; the toolbar reads this to decide
        // whether leaving needs a dialog.
        hasChanges = true;
        // The preview icon's visibility depends on the updated blog, so it is recomputed after
        // each edit.
        toolbar.updateBlog(blog);
    }

    //--------------------------------------------------------------------------------------------//
    // user
    //--------------------------------------------------------------------------------------------//

    protected void onUserChanged(User user) {
        if (user != null) {
            profilePhotoView.update(user);
            // Uses the blog's creation time, or now if blog is null, formatted by TimeConverter
            // relative to today.
            String time = TimeConverter.get().todayTimeYesterdayTimeWeekdayTimeDateTime(getContext(), TimeParser.get().dateTime(blog != null ? blog.getCreateTime() : TimeConverter.get().now()));
            // The %name% and %time% placeholders in the string resource are replaced literally,
            // e.g. name "Anna" and time "10:15" replace the two tokens in place.
            String timeWithName = getString(R.string.blog_time_with_name).replace("%name%", user.getName()).replace("%time%", time);
            timeView.setText(timeWithName);
        } else {
            onLoggedOut();
        }
    }

    protected void onLoggedOut(){
        // Hides the keyboard before leaving so it does not stay open over the previous screen.
        Keyboard.hide(this);
        popBackStack();
    }

    //**********************************************************************************************
    // Helpers
    //**********************************************************************************************

    /**
     * Opens the corresponding {@link FieldInputFragment} for editing the text of the specified Name
     *
     * @param hint label shown as the title of the input screen
     * @param initialText text to prefill, or null if there is none
     * @param fieldName the name of the field that is edited
     */
    protected void editText(String hint, String initialText, FieldInput.Name fieldName) {
        Navigator.get().openFieldInput(getTabFragmentManager(), hint, initialText, fieldName, this);
    }

    protected boolean hasSavedBlog(){
        // An id of 0 marks a blog that has not been stored yet; this decides both the toolbar
        // title and whether the delete link shows.
        return blog.getId() != 0;
    }

    //**********************************************************************************************
    // Click handling
    //**********************************************************************************************

    protected void onDeleteClick(){
        Keyboard.hide(this);
        // deleteBlog runs only after the user confirms the dialog.
        ConfirmDialog.show(getContext(), R.string.delete_blog, R.string.delete_blog_confirm, this::deleteBlog);
    }

    protected void onDoneClick(){
        Keyboard.hide(this);
        // blog.isValid decides; an invalid blog shows a missing-field message and the screen stays
        // open.
        if(blog.isValid()) {
            saveBlog();
        } else {
            OkDialog.show(getContext(), R.string.error_field_missing);
        }
    }

    /**
     * Read by BlogEditToolbar to choose between leaving directly and asking to save or discard.
     */
    public boolean hasChanges(){
        return hasChanges;
    }

    //**********************************************************************************************
    // Result
    //**********************************************************************************************

    protected void onBlogSaved(){
        Toast.success(getContext(), R.string.save_blog_success);
        // Leaves the edit screen only after the save callback has fired.
        popBackStack();
    }

    protected void onBlogDeleted(){
        Toast.success(getContext(), R.string.delete_blog_success);
        // Listeners get the deleted blog before the screen is popped.
        ResultNotifier.notify(this, BlogDeletedEvent.with(blog));
        popBackStack();
    }

    //**********************************************************************************************
    // API call
    //**********************************************************************************************

    protected void deleteBlog() {
        // A new manager for each call; its loader drives the loading dialog while the request
        // runs, and onBlogDeleted is the success callback.
        BlogManager manager = new BlogManager();
        LoadHandling.withDialog(this, manager.getLoader());
        manager.deleteBlog(blog, this::onBlogDeleted);
    }

    public void saveBlog() {
        // Public because BlogEditToolbar's save-or-discard dialog also calls it; on success
        // onBlogSaved closes the screen.
        BlogManager manager = new BlogManager();
        LoadHandling.withDialog(this, manager.getLoader());
        manager.saveBlog(getContext(), blog, this::onBlogSaved);
    }

    //**********************************************************************************************
    // AGOF TRACKING
    //**********************************************************************************************

    @Override
    public ScreenConfig getScreenConfig(Context context) {
        // Reports this screen for tracking with a fixed category, creator and label.
        return ScreenConfig.create(
                AgofConfig.Category.PANEL,
                AgofConfig.Creator.USER,
                "Blogartikel schreiben"
        );
    }
}
