/*
 * Binds a SwitchSetting to the row's SwitchSettingView; update sets texts, checked state and
 * listener, so a recycled row shows only the new item.
 */
package com.galdato.serenity4.view.settings;

import android.view.View;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class SwitchSettingViewHolder extends RecyclerView.ViewHolder<SwitchSetting> {
	public static final int VIEW_TYPE = 10091;

	SwitchSettingView switchSettingView;


	public SwitchSettingViewHolder(View itemView, RecyclerView.Adapter adapter) {
		super(itemView, adapter);

		switchSettingView = itemView.findViewById(R.id.switch_setting);
	}

	@Override
	public void bind(SwitchSetting switchSetting) {
		switchSettingView.update(switchSetting);
	}
}
