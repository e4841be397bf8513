/*
 * Opens the blog screen in preview mode without the tab bar. The blog travels parcelled under
 * "blog", which BlogFragment reads as the preview signal and BlogViewModel uses instead of a
 * network load.
 */
package de.jalnora.boersennews.blog.detail;

import android.os.Bundle;

import com.galdato.serenity4.app.layout.WithoutTabBar;

import de.jalnora.boersennews.blog.Blog;

import org.parceler.Parcels;

public class BlogPreviewFragment extends BlogFragment implements WithoutTabBar {
    public static BlogPreviewFragment newInstance(Blog blog, String title) {
        Bundle args = new Bundle();
        args.putParcelable("blog", Parcels.wrap(blog));
        args.putString("title", title);
        BlogPreviewFragment fragment = new BlogPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
