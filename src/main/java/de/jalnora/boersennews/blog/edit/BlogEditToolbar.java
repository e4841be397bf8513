/*
 * Header for the blog edit screen with back, preview and title actions. register ties it to a
 * BlogEditFragment and sends system back presses to the same handler as the back icon, which asks
 * to save or discard when the fragment reports changes. updateBlog keeps the blog for the preview
 * and shows the preview icon only when the blog is ready for preview. The click handlers use the
 * registered fragment, so register must be called before they can run.
 */
package de.jalnora.boersennews.blog.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.DecisionDialog;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.navigation.Navigator;

public class BlogEditToolbar extends FrameLayout implements BackStack.Item {

    /**
     * Set only by register and null until then.
     */
    BlogEditFragment fragment;
    /**
     * The blog from the latest updateBlog call; onPreviewClick opens this instance.
     */
    Blog blog;

    //**********************************************************************************************
    // Views
    //**********************************************************************************************

    View backIcon;
    View previewIcon;
    TextView titleView;

    //**********************************************************************************************
    // Constructor
    //**********************************************************************************************

    public BlogEditToolbar(Context context) {
        super(context);
        init();
    }

    public BlogEditToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlogEditToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //**********************************************************************************************
    // Init
    //**********************************************************************************************

    protected void init() {
        // Back and preview listeners are set here; the title listener is added only in register.
        initLayout();
        initClickListeners();
    }

    protected void initLayout() {
        // Inflated with attachToRoot true, so the child views are found on this view itself.
        LayoutInflater.from(getContext()).inflate(R.layout.blog_edit_toolbar, this, true);
        backIcon = findViewById(R.id.back);
        previewIcon = findViewById(R.id.preview);
        titleView = findViewById(R.id.title);
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener(v -> onBackClick());
        previewIcon.setOnClickListener(v -> onPreviewClick());
    }

    protected void initTitleClickListener() {
        titleView.setOnClickListener(v -> onTitleClick());
    }

    //**********************************************************************************************
    // Setters
    //**********************************************************************************************

    public BlogEditToolbar setTitle(int textId){
        // Resolves the resource to a string and delegates to the String overload.
        setTitle(getContext().getString(textId));
        return this;
    }

    public BlogEditToolbar setTitle(String text){
        titleView.setText(text);
        return this;
    }

    public BlogEditToolbar updateBlog(Blog blog){
        this.blog = blog;
        // A null blog hides the icon as well; INVISIBLE keeps the icon's space in the layout.
        boolean readyForPreview = blog != null && blog.isReadyForPreview();
        previewIcon.setVisibility(readyForPreview ? VISIBLE : INVISIBLE);
        return this;
    }

    //**********************************************************************************************
    // BackStack.Item
    //**********************************************************************************************

    @Override
    public boolean onBackPressed() {
        // Returns true to mark the press as handled, so the default back navigation does not run
        // as well.
        onBackClick();
        return true;
    }

    //**********************************************************************************************
    // Click handling
    //**********************************************************************************************

    protected void onBackClick() {
        Keyboard.hide(fragment);
        // With changes, the dialog offers saving, which leaves the screen through onBlogSaved on
        // success, or discarding by popping straight away.
        if (fragment.hasChanges()) {
            DecisionDialog.show(
                    getContext(),
                    R.string.apply_changes_title,
                    R.string.apply_changes_message,
                    () -> fragment.saveBlog(),
                    () -> fragment.popBackStack());
        } else {
            fragment.popBackStack();
        }
    }

    protected void onPreviewClick() {
        Keyboard.hide(fragment);
        // Opens the preview through the fragment's parent fragment manager.
        Navigator.get().openBlogPreview(fragment.getParentFragmentManager(), blog);
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);
        LayoutResetter.with(fragment).tryBest();
    }

    //**********************************************************************************************
    // Register
    //**********************************************************************************************

    public BlogEditToolbar register(BlogEditFragment fragment) {
        this.fragment = fragment;
        initTitleClickListener();
        // Sends the fragment's back presses to onBackPressed on this toolbar.
        BackPressObserver.with(fragment, this);
        return this;
    }

}
