/*
 * Live data for one blog. The id constructor fetches the blog from the network each time the live
 * data becomes active, while the blog constructor only holds the given blog and never loads.
 */
package de.jalnora.boersennews.blog.detail;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.blog.Blog;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;

public class BlogLiveData extends NetworkLiveData<Blog> implements Updatable {
    int blogId;

    public BlogLiveData(int blogId) {
        this.blogId = blogId;
    }

    public BlogLiveData(Blog blog) {
        setValue(blog);
    }

    @Override
    protected void onActive() {
        // blogId stays 0 when built from a blog, so preview data never triggers a fetch.
        if (blogId == 0) return;

        update(null);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // Both onActive and Updatable callers end up here; onActive passes null flags.
        getLoader().loadFromNetwork(Api.boersennews.fetchBlog(blogId), setResponseBody(), flags);
    }
}
