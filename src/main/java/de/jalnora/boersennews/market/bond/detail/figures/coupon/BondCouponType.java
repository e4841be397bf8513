/*
 * Pairs a BondCouponItem with a view type number and returns both through the ItemType getters;
 * this class never changes them after construction.
 */
package de.jalnora.boersennews.market.bond.detail.figures.coupon;

import de.jalnora.boersennews.market.ItemType;

public class BondCouponType implements ItemType {

	BondCouponItem item;
	int viewType;

	public BondCouponType(BondCouponItem item, int viewType) {
		this.item = item;
		this.viewType = viewType;
	}

	@Override
	public Object getItem() {
		return item;
	}

	@Override
	public int getViewType() {
		return viewType;
	}

}
