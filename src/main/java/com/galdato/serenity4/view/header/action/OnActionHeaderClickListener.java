/*
 * The context that hosts action header rows implements this to receive the tapped row's nonzero
 * action id.
 */
package com.galdato.serenity4.view.header.action;

public interface OnActionHeaderClickListener {

    void onActionHeaderClick(int actionId);

}
