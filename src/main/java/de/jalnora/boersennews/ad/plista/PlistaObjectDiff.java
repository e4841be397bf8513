/*
 * List diffing for Plista items: identity comes from the headline, and content from a hash of the
 * displayed fields.
 */
package de.jalnora.boersennews.ad.plista;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class PlistaObjectDiff extends RecyclerView.Diff<PlistaObject> {

    @Override
    public boolean areContentsTheSame(PlistaObject item1, PlistaObject item2) {
        return getHash(item1) == getHash(item2);
    }

    @Override
    public boolean areItemsTheSame(PlistaObject item1, PlistaObject item2) {
        // A null headline never matches, so such items always count as different.
        return item1.getHeadline() != null && item1.getHeadline().equals(item2.getHeadline());
    }

    protected int getHash(PlistaObject item) {
        // url is left out, so a change to the URL alone counts as the same content.
        return Objects.hash(
          item.getImage(),
          item.getHeadline(),
          item.getTeaser(),
          item.getImportance(),
          item.isLastElement(),
          item.isSingleElement()
        );
    }

}
