/*
 * Callback that a fragment implements to receive long presses on chat rows; ChatMetaViewHolder
 * casts its fragment to this type.
 */
package de.jalnora.boersennews.chat.meta;

import android.view.View;

public interface OnChatMetaItemLongClickListener {

    /**
     * Receives the pressed row view, which the list fragment uses as the popup anchor.
     */
    void onChatMetaItemLongClick(View view, ChatMeta item);
}
