/*
 * Binds an InvestorAd into a medium or a big ad view, chosen by the item's view type.
 */
package de.jalnora.boersennews.ad.investor;

import android.view.View;

import com.galdato.serenity4.view.list.RecyclerView;

public class InvestorAdViewHolder extends RecyclerView.ViewHolder<InvestorAd> {

    public static final int VIEW_TYPE_MEDIUM = 1086;
    public static final int VIEW_TYPE_BIG = 1092;
    boolean hasFixedSize;


    public InvestorAdViewHolder(View itemView, RecyclerView.Adapter itemAdapter) {
        super(itemView, itemAdapter);

    }


    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }


    @Override
    public void bind(InvestorAd ad) {
        // Any view type other than VIEW_TYPE_MEDIUM is treated as big, so itemView must then be a
        // BigInvestorAdView.
        if (getItemViewType() == VIEW_TYPE_MEDIUM) {
            ((MediumInvestorAdView) itemView).update(getFragmentManager(), ad);
        } else {
            BigInvestorAdView view = (BigInvestorAdView) itemView;
            // The flag is pushed before update because the big view's background and image steps
            // read it.
            view.setHasFixedSize(hasFixedSize);
            ((BigInvestorAdView) itemView).update(getFragmentManager(), ad);
        }
    }
}
