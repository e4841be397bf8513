/*
 * Re-declares the androidx Toolbar menu click callback under this package's own type.
 */
package com.galdato.serenity4.app.toolbar;

import android.view.MenuItem;

@SuppressWarnings("unused")
public interface OnMenuItemClickListener extends androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
{
	@Override
	boolean onMenuItemClick(MenuItem item);
}
