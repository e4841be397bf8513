/*
 * Binds the row shown when visitor tracking is off. Its allow button forwards to the hosting
 * VisitorListFragment. Item is an empty marker that the list receives, in place of visitors, to
 * show this row.
 */
package de.jalnora.boersennews.user.visitor;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class VisitorListInfoViewHolder extends RecyclerView.ViewHolder<VisitorListInfoViewHolder.Item> {

  public static final int VIEW_TYPE = 30024;

  protected MaterialButton allowButton;

  public VisitorListInfoViewHolder(View itemView, RecyclerView.Adapter adapter) {
    super(itemView, adapter);
    allowButton = itemView.findViewById(R.id.allow_button);
  }

  /**
   * Does nothing when the row is hosted by any other fragment.
   */
  protected void onAllowClick() {
    if (getFragment() instanceof VisitorListFragment) {
      ((VisitorListFragment) getFragment()).onVisitorTrackingEnabled();
    }
  }

  @Override
  public void bind(Item item) {
    // The listener is set on every bind because holders are reused.
    allowButton.setOnClickListener(v -> onAllowClick());
  }

  public static class Item {

  }
}
