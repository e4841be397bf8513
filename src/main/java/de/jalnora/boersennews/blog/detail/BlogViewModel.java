/*
 * Holds the blog live data for the detail screen, built once from the fragment arguments. A
 * parcelled "blog" yields a standalone live data, and otherwise "blogId" selects a live data
 * obtained through LiveDataCache.
 */
package de.jalnora.boersennews.blog.detail;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.blog.Blog;

import org.parceler.Parcels;

public class BlogViewModel extends ViewModel implements BundledArguments {
    BlogLiveData blogLiveData;

    public BlogViewModel() {
    }

    @Override
    public void createWithArguments(Bundle arguments) {
        // getInt yields 0 when the key is absent, as with preview arguments; the id is only used
        // in the else branch.
        final int blogId = arguments.getInt("blogId");

        if (arguments.containsKey("blog")) {
            final Blog blog = Parcels.unwrap(arguments.getParcelable("blog"));
            blogLiveData = new BlogLiveData(blog);
        } else {
            // For example, id 42 gives the key "blog42", and the lambda supplies the id-based live
            // data for that key.
            blogLiveData = LiveDataCache.getInstance().apply("blog" + blogId, () -> new BlogLiveData(blogId));
        }
    }

    public BlogLiveData getBlogLiveData() {
        return blogLiveData;
    }
}
