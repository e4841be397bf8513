/*
 * Gives the chat screen its data: the chat with the user named in the arguments, taken from a
 * shared cache, and the logged-in user.
 */
package de.jalnora.boersennews.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import com.galdato.serenity4.model.BundledArguments;
import com.galdato.serenity4.model.LiveDataCache;

import de.jalnora.boersennews.user.UserLiveData;

public class ChatViewModel extends ViewModel implements BundledArguments {
	ChatLiveData chatLiveData;

	@Override
	public void createWithArguments(@NonNull Bundle arguments) {
		int otherUserId = arguments.getInt("otherUserId");
		// The cache key is "chat" plus the id, for example "chat42"; the supplier builds a new
		// ChatLiveData for that user when it is called.
		chatLiveData = LiveDataCache.getInstance().apply("chat" + otherUserId, () -> new ChatLiveData(otherUserId));
	}

	public ChatLiveData getChatLiveData() {
		return chatLiveData;
	}

	public UserLiveData getUserLiveData() {
		return UserLiveData.getInstance();
	}
}
