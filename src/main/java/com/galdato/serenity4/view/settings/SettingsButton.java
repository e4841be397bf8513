/*
 * Mutable holder of a title and a click listener for one settings row; either may be null, as
 * nothing checks them.
 */
package com.galdato.serenity4.view.settings;

import android.view.View;

public class SettingsButton {
	String title;
	View.OnClickListener onClickListener;


	public SettingsButton(String title, View.OnClickListener onClickListener) {
		this.title = title;
		this.onClickListener = onClickListener;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}
	public String getTitle() {
		return title;
	}
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
