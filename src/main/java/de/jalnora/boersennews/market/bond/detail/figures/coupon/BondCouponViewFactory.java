/*
 * Creates list cells that show a bond's coupon data. onCreateViewBinder inflates the coupon cell
 * layout and wraps it in a ViewBinder, whose constructor looks up the seven value TextViews once.
 * onBindDataItem then fills those views from a BondCouponItem on each bind. Dates pass through
 * DateConverter.toGerman, the coupon through NumberConverter.format with two decimals, and type
 * and period are shown unchanged.
 */
package de.jalnora.boersennews.market.bond.detail.figures.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;

import serenity.data.conversion.DateConverter;
import serenity.data.conversion.NumberConverter;
import serenity.layout.view.list.RecyclerView;

public class BondCouponViewFactory implements RecyclerView.ViewBinderFactory {

	/**
	 * Differs from the facts cell's 91, so the two cell kinds keep separate view type numbers.
	 */
	public static final int VIEW_TYPE = 90;

	@Override
	public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// attachToRoot is false because the list attaches the cell itself; the parent is passed
		// only so the layout parameters of the root resolve.
		View view = inflater.inflate(R.layout.cell_bond_figures_coupon, parent, false);
		return new ViewBinder(view);
	}

	/**
	 * {@link BondCouponViewFactory.ViewBinder} rendering a view holding the bond coupon data
	 */
	public static class ViewBinder extends RecyclerView.ViewBinder {

		public TextView couponView;
		public TextView couponTypeView;
		public TextView firstDateView;
		public TextView nextDateView;
		public TextView lastDateView;
		public TextView couponPeriodView;
		public TextView interestRunningDateView;

		/**
		 * The lookups run once per cell, so rebinding while scrolling only sets text.
		 */
		public ViewBinder(View view) {
			super(view);
			couponView = (TextView) view.findViewById(R.id.couponValue);
			couponTypeView = (TextView) view.findViewById(R.id.typeValue);
			firstDateView = (TextView) view.findViewById(R.id.firstDateValue);
			nextDateView = (TextView) view.findViewById(R.id.nextDateValue);
			lastDateView = (TextView) view.findViewById(R.id.lastDateValue);
			couponPeriodView = (TextView) view.findViewById(R.id.periodValue);
			interestRunningDateView = (TextView) view.findViewById(R.id.interestRunningDateValue);
		}

		@Override
		public void onBindDataItem(Context context, Object dataItem, int position, int viewType) {
			// The cast requires the bound object to be a BondCouponItem; any other object throws
			// ClassCastException.
			BondCouponItem item = (BondCouponItem) dataItem;
			couponView.setText(NumberConverter.format(item.getCoupon(), 2));
			couponTypeView.setText(item.getType());
			firstDateView.setText(DateConverter.toGerman(item.getFirstDate()));
			nextDateView.setText(DateConverter.toGerman(item.getNextDate()));
			lastDateView.setText(DateConverter.toGerman(item.getLastDate()));
			couponPeriodView.setText(item.getPeriod());
			interestRunningDateView.setText(DateConverter.toGerman(item.getInterestRunningDate()));
		}
	}

}
