/*
 * Shows a SettingsButton in a list row. bind writes the item's title and sets the item's listener
 * on the button, replacing whatever a recycled row held before, so a null listener leaves the
 * button with none.
 */
package com.galdato.serenity4.view.settings;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class SettingsButtonViewHolder extends RecyclerView.ViewHolder<SettingsButton> {
	public static final int VIEW_TYPE = 10090;

	View buttonView;
	TextView titleView;


	public SettingsButtonViewHolder(View itemView, RecyclerView.Adapter adapter) {
		super(itemView, adapter);

		buttonView = itemView.findViewById(R.id.button);
		titleView = itemView.findViewById(R.id.title);
	}

	@Override
	public void bind(SettingsButton item) {
		titleView.setText(item.getTitle());

		buttonView.setOnClickListener(item.getOnClickListener());
	}
}
