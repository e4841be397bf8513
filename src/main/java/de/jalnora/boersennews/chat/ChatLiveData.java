/*
 * Holds one chat with another user: it is fetched in full on creation, then kept current by
 * polling for newer messages and extended with older ones when the list pages. The message list is
 * kept newest first. Index 0 carries the highest id, which poll sends, and the last item carries
 * the lowest, which loadPage sends. Polling runs only while the data has active observers.
 */
package de.jalnora.boersennews.chat;

import androidx.annotation.Nullable;

import com.galdato.serenity4.app.timing.Repeater;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.network.Api;

import java.util.EnumSet;
import java.util.List;

public class ChatLiveData extends NetworkLiveData<Chat> implements Updatable, Pageable {
	public static final int POLLING_INTERVAL = 8;

	int otherUserId;
	int pageSize;
	Repeater pollingRepeater;

	public ChatLiveData(int otherUserId) {
		this.otherUserId = otherUserId;
		update(null);
		// The repeater calls poll at POLLING_INTERVAL; onActive and onInactive start and stop it.
		pollingRepeater = Repeater.register(this::poll, POLLING_INTERVAL).runInstantly();
	}

	protected void addNewMessages(Chat chat) {
		List<Message> oldList = getValue().getMessageList().getList();
		List<Message> newList = chat.getMessageList().getReverseList();
		for (Message message : newList) {
			// oldList.get(0) is re-read on each pass, so ids must rise. With head 10 and a
			// reversed response of 11, 12, 13, each message is prepended and the head ends at 13,
			// while ids up to 10 are skipped.
			if (oldList.get(0).getId() < message.getId()) {
				oldList.add(0, message);
			}
		}
	}

	protected void addOldMessages(Chat chat) {
		List<Message> oldList = getValue().getMessageList().getList();
		List<Message> newList = chat.getMessageList().getList();
		// The tail index is fixed before the loop, so every message is compared with the oldest id
		// held at the start. With tail 20, a response of 19, 18 appends both in that order.
		int index = oldList.size() - 1;
		for (Message message : newList) {
			if (oldList.get(index).getId() > message.getId()) {
				oldList.add(message);
			}
		}
	}

	@Override
	public int getItemCount() {
		return getValue() != null ? getValue().getMessageList().getList().size() : 0;
	}

	protected int getLastId() {
		// A return of 0 means there is no chat yet or it has no messages, and poll then has no id
		// to poll from.
		if (getValue() != null && getValue().hasMessages()) {
			return getValue().getMessageList().getList().get(0).getId();
		}
		return 0;
	}

	public int getOtherUserId() {
		return otherUserId;
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	protected boolean hasChanges(Chat chat) {
		// A response counts as a change if the meta hash differs or the response brings any
		// messages. An empty response with the same meta changes nothing.
		return getValue().getMeta().hashCode() != chat.getMeta().hashCode() || chat.hasMessages();
	}

	@Override
	public boolean isEmpty() {
		return getValue() != null && !getValue().hasMessages();
	}

	@Override
	public void loadPage(int pageNumber) {
		// pageNumber is ignored; paging is keyed by the oldest held message id.
		int lastId = getValue().getMessageList().getLastItem().getId();
		getLoader().loadFromNetwork(
				Api.boersennews.fetchMoreChatMessages(otherUserId, lastId),
				onSuccess(this::onLoadedMore));
	}

	@Override
	protected void onActive() {
		pollingRepeater.start();
	}

	@Override
	protected void onInactive() {
		pollingRepeater.stop();
	}

	protected void onLoadedMore(Chat chat) {
		if (hasChanges(chat)) {
			updateMeta(chat);
			addOldMessages(chat);
			notifyDataChanged();
		}
	}

	protected void onPolled(Chat chat) {
		if (hasChanges(chat)) {
			updateMeta(chat);
			addNewMessages(chat);
			notifyDataChanged();
		}
	}

	protected void onUpdated(Chat chat) {
		if (chat != null) {
			// pageSize is the message count of the full fetch and is reported to the list's paging
			// through getPageSize.
			pageSize = chat.getMessageList().getList().size();
			setValue(chat);
		}
	}

	public void poll() {
		int lastMessageId = getLastId();
		// IF_NOT_LOADING skips a poll while another load is running. A loaded chat without
		// messages is fetched again in full, and before the first fetch nothing happens.
		if (lastMessageId > 0) {
			getLoader().loadFromNetwork(Api.boersennews.pollChat(otherUserId, lastMessageId),
					onSuccess(this::onPolled), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
		} else if (isEmpty()) {
			update(null);
		}
	}

	@Override
	public void update(@Nullable EnumSet<Loader.Flag> flags) {
		getLoader().loadFromNetwork(Api.boersennews.fetchChat(otherUserId), onSuccess(this::onUpdated), flags);
	}

	protected void updateMeta(Chat chat) {
		getValue().setMeta(chat.getMeta());
	}

	@Override
	public int getFirstPageNumber() {
		return 1;
	}

	@Override
	public void onScrolledToPage(int pageNumber) {
	}
}
