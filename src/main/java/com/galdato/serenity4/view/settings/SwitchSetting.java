package com.galdato.serenity4.view.settings;

import android.widget.CompoundButton;

import java.util.Objects;

public class SwitchSetting {
	boolean isChecked;
	String description;
	String singleText;
	String text;
	String title;

	/**
	 * Held as long as the setting, so a listener made for the row is still there when the row is
	 * bound.
	 */
	CompoundButton.OnCheckedChangeListener listener;


	public SwitchSetting(String singleText, boolean checked) {
		this.singleText = singleText;
		this.isChecked = checked;
	}
	public SwitchSetting(String title, String text, boolean checked) {
		this.title = title;
		this.text = text;
		this.isChecked = checked;
	}
	public SwitchSetting(String title, String text, String description, boolean checked) {
		this.title = title;
		this.text = text;
		this.description = description;
		this.isChecked = checked;
	}

	public String getDescription() {
		return description;
	}
	public CompoundButton.OnCheckedChangeListener getListener() {
		// Returns null when no listener was set.
		return listener;
	}
	public String getSingleText() {
		return singleText;
	}
	public String getText() {
		return text;
	}
	public String getTitle() {
		return title;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean checked) {
		this.isChecked = checked;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setListener(CompoundButton.OnCheckedChangeListener listener) {
		this.listener = listener;
	}
	public void setSingleText(String singleText) {
		this.singleText = singleText;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int hashCode() {
		// The listener is left out of the hash, so rows with equal text and state hash alike.
		// Equals is not overridden, so equality stays by identity.
		return Objects.hash(singleText, title, text, description, isChecked);
	}
}
