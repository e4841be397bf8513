/*
 * Gives the chat list screen access to the process-wide chat list, user and chat info data; each
 * getter returns the shared singleton, so the view model holds no state of its own.
 */
package de.jalnora.boersennews.chat.meta;

import androidx.lifecycle.ViewModel;

import de.jalnora.boersennews.chat.info.ChatInfoLiveData;
import de.jalnora.boersennews.user.UserLiveData;

public class ChatMetaListViewModel extends ViewModel {

    public ChatMetaListLiveData getChatMetaListLiveData() {
        return ChatMetaListLiveData.getInstance();
    }

    public UserLiveData getUserLiveData() {
        return UserLiveData.getInstance();
    }

    public ChatInfoLiveData getChatInfoLiveData() {
        return ChatInfoLiveData.getInstance();
    }
}
