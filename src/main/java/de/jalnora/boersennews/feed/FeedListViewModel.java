/*
 * Hands out the shared feed list singleton rather than holding data of its own.
 */
package de.jalnora.boersennews.feed;

import androidx.lifecycle.ViewModel;

public class FeedListViewModel extends ViewModel
{
	public FeedListLiveData getFeedListLiveData()
	{
		return FeedListLiveData.getInstance();
	}
}
