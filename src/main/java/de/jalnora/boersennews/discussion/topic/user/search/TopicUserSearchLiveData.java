/*
 * Publishes the users of one discussion topic, filtered by a search query. search stores the query
 * and filters the loaded list at once. If no list is loaded yet, it starts a network load instead,
 * and onAllUsersLoaded keeps the result and filters it. finishSearch clears the query and the
 * value but keeps the full list, so later searches need no new load.
 */
package de.jalnora.boersennews.discussion.topic.user.search;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.user.User;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class TopicUserSearchLiveData extends NetworkLiveData<List<User>> implements Updatable
{
	int topicId;
	
	List<User> allUsers;
	String query;

	public TopicUserSearchLiveData(int topicId)
	{
		this.topicId = topicId;
	}
	
	protected void filter()
	{
		List<User> filteredUsers = new ArrayList<>();
		// A name matches when it starts with the query, ignoring case: "al" keeps "Alpha" and
		// "alto" but drops "Beta"; a null or empty query publishes the full list itself.
		if (query != null && query.length() > 0)
		{
			for (User user : allUsers)
				if (user.getName().toLowerCase().startsWith(query.toLowerCase()))
					filteredUsers.add(user);
		}
		else
			filteredUsers = allUsers;
		setValue(filteredUsers);
	}
	
	public void finishSearch()
	{
		query = null;
		setValue(null);
	}
	
	protected void onAllUsersLoaded(List<User> allUsers)
	{
		this.allUsers = allUsers;
		filter();
	}

	public void search(String query)
	{
		// The query is stored before any load starts, so the load's success handler filters with
		// the latest query.
		this.query = query;
		
		if (allUsers != null)
			filter();
		else
		{
			EnumSet<Loader.Flag> flags = EnumSet.of(Loader.Flag.IF_NOT_LOADING);
			update(flags);
		}
	}
	
	@Override
	public void update(EnumSet<Loader.Flag> flags)
	{
		getLoader().loadFromNetwork(Api.boersennewsCacheable.fetchAllTopicUsers(topicId),
				onSuccess(this::onAllUsersLoaded), flags);
	}
}
