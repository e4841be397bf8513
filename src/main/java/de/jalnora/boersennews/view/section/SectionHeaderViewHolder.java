/*
 * Draws a SectionHeader into a list row and sets every part of the row again on each bind, because
 * rows are reused for other headers. The negative flag picks the title color. The linked and
 * hidden-listener flags decide click handling and the ripple background. Each icon slot is shown
 * only for a positive icon id, and the description view is hidden when there is no description.
 */
package de.jalnora.boersennews.view.section;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.view.button.RoundIcon;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder<SectionHeader> {

   /**
    * A fixed id the adapter can use to tell header rows apart from other row types, such as 9994
    * for navigation rows.
    */
   public static final int VIEW_TYPE = 1097;

   TextView titleView;
   TextView descriptionView;
   RoundIcon icon1View;
   RoundIcon icon2View;
   RoundIcon icon3View;


   public SectionHeaderViewHolder(View itemView, RecyclerView.Adapter adapter) {
      super(itemView, adapter);
      titleView = itemView.findViewById(R.id.title);
      descriptionView = itemView.findViewById(R.id.description);
      icon1View = itemView.findViewById(R.id.icon1);
      icon2View = itemView.findViewById(R.id.icon2);
      icon3View = itemView.findViewById(R.id.icon3);
   }


   @Override
   public void bind(SectionHeader sectionHeader) {
      titleView.setText(sectionHeader.getTitle());

      // The title color is set here for every header. The linked branch below may set the same
      // color again, together with a ripple.
      if (sectionHeader.hasNegativeColor()) {
         titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.negative));
      } else {
         titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.section_headline));
      }

      if (sectionHeader.isLinked()) {
         // With a hidden listener the header keeps its click handler but gets no ripple, so
         // nothing about it looks tappable.
         if (!sectionHeader.hasHiddenOnClickListener()) {
            if (sectionHeader.hasNegativeColor()) {
               titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.negative));
               itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.negative_ripple));
            } else if (!sectionHeader.hasHiddenOnClickListener()) {
               titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.section_headline));
               itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.headline_ripple));
            }
         }

         itemView.setOnClickListener(sectionHeader.getOnClickListener());
         itemView.setClickable(true);
      } else {
         // An unlinked header loses its listener and background and becomes non-clickable, so a
         // reused row that was linked stops reacting to taps.
         itemView.setOnClickListener(null);
         itemView.setBackground(null);
         itemView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
         itemView.setClickable(false);
      }

      if (sectionHeader.hasPrimaryIcon()) {
         icon1View.setIcon(sectionHeader.getPrimaryIcon());
         icon1View.setOnClickListener(sectionHeader.getOnPrimaryIconClickListener());
         icon1View.setVisibility(View.VISIBLE);
      } else {
         // The primary slot becomes INVISIBLE rather than GONE, so it keeps its space in the
         // layout, while the other two slots collapse.
         icon1View.setVisibility(View.INVISIBLE);
      }

      if (sectionHeader.hasSecondaryIcon()) {
         icon2View.setIcon(sectionHeader.getSecondaryIcon());
         icon2View.setOnClickListener(sectionHeader.getOnSecondaryIconClickListener());
         icon2View.setVisibility(View.VISIBLE);
      } else {
         icon2View.setVisibility(View.GONE);
      }

      if (sectionHeader.hasTertiaryIcon()) {
         icon3View.setIcon(sectionHeader.getTertiaryIcon());
         icon3View.setOnClickListener(sectionHeader.getOnTertiaryIconClickListener());
         icon3View.setVisibility(View.VISIBLE);
      } else {
         icon3View.setVisibility(View.GONE);
      }

      // hasDescription checks only for null, so an empty description still shows the view.
      if (sectionHeader.hasDescription()) {
         descriptionView.setText(sectionHeader.getDescription());
         descriptionView.setVisibility(View.VISIBLE);
      } else {
         descriptionView.setVisibility(View.GONE);
      }
   }

}
