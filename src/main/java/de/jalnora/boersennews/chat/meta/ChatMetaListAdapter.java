/*
 * Shows ChatMeta entries in a recycler list, inflating chat_meta rows for them and leaving other
 * item types to BaseAdapter. ChatMetaDiff decides updates: the same id means the same row, and a
 * hash over the shown fields decides whether that row is redrawn.
 */
package de.jalnora.boersennews.chat.meta;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.view.adapter.BaseAdapter;
import de.jalnora.boersennews.view.adapter.BaseDiff;

import java.util.Objects;

public class ChatMetaListAdapter extends BaseAdapter {

  public ChatMetaListAdapter(Fragment fragment) {
    super(fragment, new ChatMetaDiff());
  }

  public static class ChatMetaDiff extends BaseDiff {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
      // Pairs that are not both chats fall back to the base comparison.
      if (!(oldItem instanceof ChatMeta) || !(newItem instanceof ChatMeta))
        return super.areContentsTheSame(oldItem, newItem);
      // Only the fields in getHash count; a change in messageCount or isApproved alone leaves the
      // hash equal, so the row is not rebound.
      return getHash((ChatMeta)oldItem) == getHash((ChatMeta)newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
      if (!(oldItem instanceof ChatMeta) || !(newItem instanceof ChatMeta))
        return super.areItemsTheSame(oldItem, newItem);
      return ((ChatMeta)oldItem).getId() == ((ChatMeta)newItem).getId();
    }

    protected int getHash(ChatMeta item) {
      // Uses the getters that substitute empty User and Message objects, so a chat without a user
      // or last message hashes the values of those empty objects.
      return Objects.hash(
          item.getOtherUser().getName(),
          item.getOtherUser().getImage(),
          item.getLastMessage().getTime(),
          item.getLastMessage().getText(),
          item.isBlocked(),
          item.isRead(),
          item.isReadByOther()
      );
    }
  }

  @Override
  public int getItemViewType(int position) {
    Object item = getItem(position);
    // This tag ties getItemViewType to onCreateViewHolder, so both must use
    // ChatMetaViewHolder.VIEW_TYPE.
    if (item instanceof ChatMeta) return ChatMetaViewHolder.VIEW_TYPE;
    return super.getItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == ChatMetaViewHolder.VIEW_TYPE) {
      // attachToRoot is false because the RecyclerView adds the row to the parent itself.
      View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_meta, parent, false);
      return new ChatMetaViewHolder(layout, this);
    }
    return super.onCreateViewHolder(parent, viewType);
  }

}
