/*
 * Custom toolbar for the blog screen that inflates its own layout from every constructor. register
 * must be called with the hosting fragment before any click, because the back, edit and title
 * handlers all use that fragment. The show and hide methods return the toolbar so calls can be
 * chained. The edit icon opens the blog last passed to showEditIcon.
 */
package de.jalnora.boersennews.blog.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.model.Shareable;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.view.share.ShareIcon;

public class BlogToolbar extends FrameLayout {
    View backIcon;
    ShareIcon shareIcon;
    View editIcon;
    View dummyIcon;
    TextView titleView;

    /**
     * This fragment is set by register and used by every click handler.
     */
    SerenityFragment fragment;
    /**
     * This blog is set only by showEditIcon and is the blog the edit click opens.
     */
    Blog blog;

    public BlogToolbar(Context context) {
        super(context);
        init();
    }

    public BlogToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlogToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        initLayout();
        initClickListeners();
    }

    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.blog_toolbar, this, true);
        backIcon = findViewById(R.id.back);
        shareIcon = findViewById(R.id.share);
        editIcon = findViewById(R.id.edit);
        dummyIcon = findViewById(R.id.dummy);
        titleView = findViewById(R.id.title);
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener(view -> onBackClick());
        editIcon.setOnClickListener(view -> onEditClick());
    }

    /**
     * The title listener is attached only at register time, so the title ignores taps until a
     * fragment is known.
     */
    protected void initTitleClickListener() {
        titleView.setOnClickListener(view -> onTitleClick());
    }

    /**
     * Registering also enables the title tap, which hides the keyboard and asks LayoutResetter to
     * reset the fragment's layout.
     */
    public BlogToolbar register(SerenityFragment fragment) {
        this.fragment = fragment;
        initTitleClickListener();
        return this;
    }

    public BlogToolbar setTitle(int title) {
        return setTitle(getContext().getString(title));
    }

    public BlogToolbar setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public BlogToolbar showShareIcon(Shareable shareable) {
        shareIcon.setShareable(shareable);
        alignIcons();
        return this;
    }

    public BlogToolbar hideShareIcon() {
        shareIcon.setVisibility(GONE);
        alignIcons();
        return this;
    }

    public BlogToolbar showEditIcon(Blog blog) {
        this.blog = blog;
        editIcon.setVisibility(VISIBLE);
        return this;
    }

    public BlogToolbar hideEditIcon() {
        editIcon.setVisibility(GONE);
        return this;
    }

    protected void onBackClick() {
        Keyboard.hide(fragment);
        fragment.popBackStack();
    }

    protected void onEditClick() {
        Keyboard.hide(fragment);
        // The edit screen is opened through the parent fragment manager, with the hosting fragment
        // passed along with the blog.
        Navigator.get().openEditBlog(fragment.getParentFragmentManager(), blog, fragment);
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);
        LayoutResetter.with(fragment).tryBest();
    }

    /**
     * The dummy spacer stays INVISIBLE, keeping its space, only when both edit and share are
     * visible; otherwise it is GONE. For example, share visible and edit gone gives a GONE spacer.
     * The share methods call this, but the edit methods don't, so the spacer reflects the edit
     * icon's state as of the last share call.
     */
    protected void alignIcons() {
        if (editIcon.getVisibility() == VISIBLE && shareIcon.getVisibility() == VISIBLE) {
            dummyIcon.setVisibility(INVISIBLE);
        } else {
            dummyIcon.setVisibility(GONE);
        }
    }
}
