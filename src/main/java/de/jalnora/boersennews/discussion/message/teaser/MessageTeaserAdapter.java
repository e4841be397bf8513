/*
 * Adapter for a list mixing message teasers and pinned investor ads, with the view type picked
 * from each item's class. The singleMessage flag chooses between two teaser layouts, and the user
 * role is passed to each teaser holder when it is created. Item differences are worked out by
 * MessageDiff.
 */
package de.jalnora.boersennews.discussion.message.teaser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.ad.remote.InvestorAd;
import de.jalnora.boersennews.ad.remote.PinnedInvestorAdViewHolder;
import de.jalnora.boersennews.discussion.message.Message;
import de.jalnora.boersennews.discussion.message.MessageDiff;
import de.jalnora.boersennews.discussion.topic.Topic;

public class MessageTeaserAdapter extends RecyclerView.Adapter {
	/**
	 * Copied into each teaser holder only at creation time, so setUserRole must come before the
	 * list is filled; holders that already exist keep their old role.
	 */
	Topic.UserRole userRole;
	boolean singleMessage;

	public MessageTeaserAdapter(final Fragment fragment, final boolean singleMessage) {
		super(fragment, new MessageDiff());
		this.singleMessage = singleMessage;
	}

	@Override
	public int getItemViewType(final int position) {
		Object item = getItem(position);

		if (item instanceof Message) {
			return MessageTeaserViewHolder.VIEW_TYPE;
		} else if (item instanceof InvestorAd) {
			return PinnedInvestorAdViewHolder.VIEW_TYPE;
		}

		return 0;
	}

	public boolean isSingleMessage() {
		return singleMessage;
	}

	public void setUserRole(final Topic.UserRole userRole) {
		this.userRole = userRole;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		View view;

		switch (viewType) {
			case PinnedInvestorAdViewHolder.VIEW_TYPE:
				view = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.investor_ad_pinned_view, parent, false);
				viewHolder = new PinnedInvestorAdViewHolder(view, this);
				break;
			case MessageTeaserViewHolder.VIEW_TYPE:

				// Both branches build the same holder type and differ only in the layout they
				// inflate.
				if (singleMessage) {
					view = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.single_message_teaser, parent, false);
					viewHolder = new MessageTeaserViewHolder(view, this);
				} else {
					view = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.message_teaser, parent, false);
					viewHolder = new MessageTeaserViewHolder(view, this);
				}

				MessageTeaserViewHolder messageTeaserViewHolder = (MessageTeaserViewHolder) viewHolder;
				messageTeaserViewHolder.setUserRole(userRole);
				break;
		}

		return viewHolder;
	}
}
