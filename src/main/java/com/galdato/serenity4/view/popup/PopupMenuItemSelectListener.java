/*
 * Callback that receives the PopupMenuItem the user selected.
 */
package com.galdato.serenity4.view.popup;

public interface PopupMenuItemSelectListener {
	public void onPopupItemSelected(PopupMenuItem popupMenuItem);
}
