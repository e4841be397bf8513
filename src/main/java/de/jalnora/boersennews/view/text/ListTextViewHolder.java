/*
 * Binds a ListText item to one of three text views, rendering its text as HTML in the beta, light
 * or regular view and hiding the other two.
 */
package de.jalnora.boersennews.view.text;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class ListTextViewHolder extends RecyclerView.ViewHolder<ListText> {

  public static final int VIEW_TYPE = 1090;

  TextView textView;
  TextView betaTextView;
  TextView lightTextView;

  public ListTextViewHolder(View view, RecyclerView.Adapter adapter) {
    super(view, adapter);
    this.textView = view.findViewById(R.id.text);
    this.betaTextView = view.findViewById(R.id.beta_text);
    this.lightTextView = view.findViewById(R.id.light_text);
  }

  @Override
  public void bind(ListText item) {
    // Beta takes precedence over light when both flags are set. Each branch sets all three
    // visibilities because holders are reused, so a view shown for an earlier item must be hidden
    // again.
    if (item.isBetaText()) {
      betaTextView.setText(Html.fromHtml(item.getText()));
      textView.setVisibility(View.GONE);
      lightTextView.setVisibility(View.GONE);
      betaTextView.setVisibility(View.VISIBLE);
    } else if (item.isLightText()) {
      lightTextView.setText(Html.fromHtml(item.getText()));
      betaTextView.setVisibility(View.GONE);
      textView.setVisibility(View.GONE);
      lightTextView.setVisibility(View.VISIBLE);
    } else {
      textView.setText(Html.fromHtml(item.getText()));
      lightTextView.setVisibility(View.GONE);
      betaTextView.setVisibility(View.GONE);
      textView.setVisibility(View.VISIBLE);
    }
  }

}
