/*
 * Chooses the BlogListLiveData for a fragment from its arguments and shares it through
 * LiveDataCache under a string key, so view models with the same arguments share one live data. A
 * nonzero userId wins over a nonzero instrumentId, which wins over the list name. The own,
 * following and latest lists store their static shared instances under fixed keys.
 */
package de.jalnora.boersennews.blog.list;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.user.UserLiveData;

public class BlogListViewModel extends ViewModel implements BundledArguments {
    BlogListLiveData blogListLiveData;

    @Override
    public void createWithArguments(Bundle arguments) {
        int userId = arguments.getInt("userId");
        int instrumentId = arguments.getInt("instrumentId");
        BlogList.Name listName = (BlogList.Name) arguments.getSerializable("listName");

        // For example, listName USER_BLOGS with userId 42 uses the key "blogList:USER_BLOGS:42",
        // so each user's list is cached separately.
        if (userId != 0) {
            blogListLiveData = LiveDataCache.getInstance().apply("blogList:" + listName + ":" + userId, () -> new BlogListLiveData(listName, userId));
        }
        else if (instrumentId != 0) {
            blogListLiveData = LiveDataCache.getInstance().apply("instrumentBlogList:" + instrumentId, () -> new BlogListLiveData(instrumentId));
        }
        else if (listName.equals(BlogList.Name.USER_BLOGS)) {
            // This branch is reached only with userId 0, so it is the logged-in user's own list,
            // backed by the shared static instance.
            blogListLiveData = LiveDataCache.getInstance().apply("userBlogList", () -> BlogListLiveData.getMyBlogsInstance());
        }
        else if (listName.equals(BlogList.Name.FOLLOWING_BLOGS)) {
            blogListLiveData = LiveDataCache.getInstance().apply("followingBlogList", () -> BlogListLiveData.getFollowingBlogsInstance());
        }
        else if (listName.equals(BlogList.Name.LATEST_BLOGS)) {
            blogListLiveData = LiveDataCache.getInstance().apply("latestBlogList", () -> BlogListLiveData.getLatestBlogsInstance());
        }
        else {
            blogListLiveData = LiveDataCache.getInstance().apply("blogList:" + listName, () -> new BlogListLiveData(listName));
        }
    }

    public BlogListLiveData getBlogListLiveData() {
        return blogListLiveData;
    }

    public UserLiveData getUserLiveData() {
        return UserLiveData.getInstance();
    }
}
