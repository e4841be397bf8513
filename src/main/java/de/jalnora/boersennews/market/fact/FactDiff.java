/*
 * Compares old and new facts for list updates: rows match by non-null key, and contents count as
 * unchanged when key, text and value hash alike.
 */
package de.jalnora.boersennews.market.fact;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class FactDiff extends RecyclerView.Diff<Fact> {

    protected int getHash(Fact fact) {
        return Objects.hash(fact.getKey(), fact.getText(), fact.getValue());
    }

    @Override
    public boolean areContentsTheSame(Fact oldFact, Fact newFact) {
        return this.getHash(oldFact) == this.getHash(newFact);
    }

    @Override
    public boolean areItemsTheSame(Fact oldFact, Fact newFact) {
        // Text-only facts have a null key, so they never match any row.
        return oldFact.getKey() != null && newFact.getKey() != null && oldFact.getKey().equals(newFact.getKey());
    }
}
