/*
 * A toolbar icon that, when clicked, shares the text from a Shareable through ShareManager or else
 * runs a fallback Runnable. Supplying either one makes the icon visible.
 */
package de.jalnora.boersennews.view.share;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.media.share.ShareManager;
import com.galdato.serenity4.model.Shareable;
import com.galdato.serenity4.view.button.ToolbarIcon;

import de.jalnora.boersennews.R;

public class ShareIcon extends ToolbarIcon {

  Shareable shareable;
  Runnable runnable;

  public ShareIcon(Context context) {
    super(context);
  }

  public ShareIcon(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ShareIcon(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void init(AttributeSet attrs) {
    super.init(attrs);
    setOnClickListener(item -> onShareClick());
    setIcon(R.drawable.share_black);
    setIconColor(ContextCompat.getColor(getContext(), R.color.icon));
  }

  /**
   * A Shareable wins over a Runnable when both are set; with neither, a click does nothing.
   */
  protected void onShareClick() {
    if (shareable != null) {
      ShareManager.get().share(getContext(), shareable.getShareMessage(getContext()));
    } else if (runnable != null) {
      runnable.run();
    }
  }

  public void setRunnable(Runnable runnable) {
    // Null is ignored, so a set action cannot be cleared and the view's visibility is left as it
    // is.
    if (runnable != null) {
      this.runnable = runnable;
      setVisibility(VISIBLE);
    }
  }

  public void setShareable(Shareable shareable) {
    if (shareable != null) {
      this.shareable = shareable;
      setVisibility(VISIBLE);
    }
  }
}
