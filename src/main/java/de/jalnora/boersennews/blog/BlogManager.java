/*
 * Runs the blog actions a user triggers, each as one request on a shared NetworkLoader flagged
 * IS_USER_TRIGGERED: quota check, delete, rate, register, report and save. Replies pass through
 * the loader's onSuccess wrapper into handlers that call the caller's Success only when the API
 * status is a success. Deleting or saving also posts an event on the main bus and marks the three
 * blog lists and the community overview as needing an update before the callback runs.
 */
package de.jalnora.boersennews.blog;

import android.content.Context;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.blog.edit.BlogDisclaimerStorage;
import de.jalnora.boersennews.blog.list.BlogListLiveData;
import de.jalnora.boersennews.blog.rating.BlogRating;
import de.jalnora.boersennews.community.overview.CommunityOverviewLiveData;
import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

public class BlogManager {

	/**
	 * Exactly one of these methods is called per quota check, and the quota value is passed only
	 * when it is reached.
	 */
	public interface DailyQuotaCallback {

		void onDailyQuotaReached(int dailyQuota);
		void onDailyQuotaUnreached();
	}

	NetworkLoader loader = new NetworkLoader();

	protected void blogInfoFetched(BlogInfo blogInfo, DailyQuotaCallback callback) {
		if (blogInfo.isDailyQuotaReached()) {
			callback.onDailyQuotaReached(blogInfo.getDailyQuota());
		}
		else {
			callback.onDailyQuotaUnreached();
		}
	}

	public void checkDailyQuota(DailyQuotaCallback callback) {
		loader.loadFromNetwork(
			Api.boersennews.fetchBlogInfo(),
			loader.onSuccess(blogInfo -> {
				blogInfoFetched(blogInfo, callback);
			}),
			EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
		);
	}

	public void deleteBlog(Blog blog, Success success) {
		loader.loadFromNetwork(
			Api.boersennews.deleteBlog(blog.getId()),
			loader.onSuccess(apiResponse -> {
				onBlogDeleted(apiResponse, blog, success);
			}),
			EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
		);
	}

	public NetworkLoader getLoader() {
		return loader;
	}

	/**
	 * A null callback is allowed and is simply skipped.
	 */
	protected void onApiResponse(ApiResponse apiResponse, Success success) {
		if (apiResponse.getStatus().isSuccess() && success != null) {
			success.onSuccess();
		}
	}

	/**
	 * The event, the list refreshes and the callback all run only when the request succeeded and a
	 * callback was given; with a null callback nothing here happens.
	 */
	protected void onBlogDeleted(ApiResponse apiResponse, Blog blog, Success success) {
		if (apiResponse.getStatus().isSuccess() && success != null) {
			EventSystem.getMainBus().post(
				BlogDeletedEvent.with(blog)
			);

			BlogListLiveData.getMyBlogsInstance().needsUpdate();
			BlogListLiveData.getLatestBlogsInstance().needsUpdate();
			BlogListLiveData.getFollowingBlogsInstance().needsUpdate();

			CommunityOverviewLiveData.getInstance().needsUpdate();

			success.onSuccess();
		}
	}

	protected void onBlogSaved(ApiResponse apiResponse, Blog blog, Success success) {
		if (apiResponse.getStatus().isSuccess() && success != null) {
			EventSystem.getMainBus().post(
				BlogChangedEvent.with(blog)
			);

			BlogListLiveData.getMyBlogsInstance().needsUpdate();
			BlogListLiveData.getLatestBlogsInstance().needsUpdate();
			BlogListLiveData.getFollowingBlogsInstance().needsUpdate();

			CommunityOverviewLiveData.getInstance().needsUpdate();

			success.onSuccess();
		}
	}

	/**
	 * getLoader returns the same loader field, so this request shares it with the other actions.
	 */
	public void rateBlog(Blog blog, BlogRating.Rating rating, Success success) {
		getLoader().loadFromNetwork(
			Api.boersennews.rateBlog(blog.getId(), rating),
			loader.onSuccess(apiResponse -> {
				onApiResponse(apiResponse, success);
			}),
			EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
		);
	}

	public void register(String blogName, Success success) {
		loader.loadFromNetwork(
			Api.boersennews.registerBlog(blogName),
			loader.onSuccess(apiResponse -> {
				onApiResponse(apiResponse, success);
			}),
			EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
		);
	}

	public void reportBlog(int id, String note, Success success) {
		getLoader().loadFromNetwork(
			Api.boersennews.reportBlog(id, note),
			loader.onSuccess(apiResponse -> {
				onApiResponse(apiResponse, success);
			}),
			EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
		);
	}

	public void saveBlog(Context context, Blog blog, Success success) {
		// The disclaimer is stored locally before the request is sent, so it is kept whatever the
		// server answers.
		BlogDisclaimerStorage
			.with(context)
			.saveDisclaimer(blog.getDisclaimer());

		// An id of 0 marks a blog the server has not stored yet, so it goes to saveNewBlog; any
		// other id updates that blog through saveBlog.
		if (blog.getId() == 0) {
			loader.loadFromNetwork(
				Api.boersennews.saveNewBlog(blog.getTitle(), blog.getText(), blog.getDisclaimer(), blog.getIsin()),
				loader.onSuccess(apiResponse -> {
					onBlogSaved(apiResponse, blog, success);
				}),
				EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
			);
		}
		else {
			loader.loadFromNetwork(
				Api.boersennews.saveBlog(blog.getId(), blog.getTitle(), blog.getText(), blog.getDisclaimer(), blog.getIsin()),
				loader.onSuccess(apiResponse -> {
					onBlogSaved(apiResponse, blog, success);
				}),
				EnumSet.of(Loader.Flag.IS_USER_TRIGGERED)
			);
		}
	}
}
