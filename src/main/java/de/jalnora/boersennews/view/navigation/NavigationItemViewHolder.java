/*
 * Binds a NavigationItem into a list row: the label goes to the title view, the number is
 * formatted into the value view, and the item's listener becomes the row's click handler.
 */
package de.jalnora.boersennews.view.navigation;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class NavigationItemViewHolder extends RecyclerView.ViewHolder<NavigationItem> {

   /**
    * A fixed id the list adapter can use to tell this row type apart from others, such as the 1097
    * used by SectionHeaderViewHolder.
    */
   public static final int VIEW_TYPE = 9994;

   TextView titleView;
   TextView valueView;

   NumberConverter numberConverter = new NumberConverter();


   public NavigationItemViewHolder(View itemView, RecyclerView.Adapter adapter) {
      super(itemView, adapter);
      titleView = itemView.findViewById(R.id.title);
      valueView = itemView.findViewById(R.id.value);
   }


   @Override
   public void bind(NavigationItem item) {
      titleView.setText(item.getLabel());
      valueView.setText(numberConverter.format(item.getNumber()));
      // This is set on every bind, so a reused row takes the new item's listener, or none when
      // that listener is null.
      itemView.setOnClickListener(item.getOnClickListener());
   }

}
