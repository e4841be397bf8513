/*
 * Converts the user ranking JSON into a MostActiveUserList. It reads the array at ranking.list and
 * maps each object through buildItem, keeping the array order.
 */
package de.jalnora.boersennews.discussion.ranking.user;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MostActiveUserItemBuilder implements Serializable{

	public MostActiveUserList buildList(JSONObject jsonObject) {
		// Both "ranking" and "list" must be present: optJSONObject and optJSONArray return null
		// when a key is missing, and the next dereference then throws NullPointerException.
		JSONObject ranking = jsonObject.optJSONObject("ranking");
		JSONArray list = ranking.optJSONArray("list");

		MostActiveUserList userList = new MostActiveUserList();
		
		for (int position = 0; position < list.length(); position++) {
			// An element that is not an object comes back as null and makes buildItem throw.
			JSONObject item = list.optJSONObject(position);

			MostActiveUserItem userItem = buildItem(item);

			userList.add(userItem);
		}

		return userList;
	}

	public MostActiveUserItem buildItem(JSONObject jsonObject) {
		MostActiveUserItem userItem = new MostActiveUserItem();

		// Missing keys give "". A JSON null gives the text "null", which MostActiveUserViewFactory
		// shows as a new entry when it appears in lastPosition.
		userItem.setPosition(jsonObject.optString("position"));
		userItem.setLastPosition(jsonObject.optString("lastPosition"));
		// A missing or non-numeric count becomes NaN.
		userItem.setCount(jsonObject.optDouble("count"));
		userItem.setNickname(jsonObject.optString("nickname"));
		return userItem;
	}
}
