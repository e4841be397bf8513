/*
 * Holds a bond's key figures together with the MarketItem they belong to, as a Serializable bean.
 * BondFactsItemBuilder fills it and the facts view binder reads it. Every figure except
 * accruedInterestDays is a boxed Double. accruedInterestDays is a primitive int that reads 0 until
 * it is set.
 */
package de.jalnora.boersennews.market.bond.detail.figures.facts;

import de.jalnora.boersennews.market.MarketItem;

import java.io.Serializable;

public class BondFactsItem implements Serializable {

	/**
	 * Serializing this item also serializes the referenced MarketItem, so that object must be
	 * serializable as well or writing fails with NotSerializableException.
	 */
	MarketItem marketItem;
	/**
	 * The builder stores optDouble results here, so a figure that is missing from the JSON arrives
	 * as NaN, not null.
	 */
	Double maturityYield;
	Double currentYield;
	Double accruedInterest;
	/**
	 * Because this is a primitive, it cannot be null, unlike the Double figures, and it is 0 when
	 * never set.
	 */
	int accruedInterestDays;
	Double macaulayDuration;
	Double modifyDuration;
	Double convexity;
	Double basePointValue;
	Double interestElasticity;

	public MarketItem getMarketItem() {
		return marketItem;
	}

	public void setMarketItem(MarketItem marketItem) {
		this.marketItem = marketItem;
	}

	public Double getMaturityYield() {
		return maturityYield;
	}

	public void setMaturityYield(Double maturityYield) {
		this.maturityYield = maturityYield;
	}

	public Double getCurrentYield() {
		return currentYield;
	}

	public void setCurrentYield(Double currentYield) {
		this.currentYield = currentYield;
	}

	public Double getAccruedInterest() {
		return accruedInterest;
	}

	public void setAccruedInterest(Double accruedInterest) {
		this.accruedInterest = accruedInterest;
	}

	public int getAccruedInterestDays() {
		return accruedInterestDays;
	}

	public void setAccruedInterestDays(int accruedInterestDays) {
		this.accruedInterestDays = accruedInterestDays;
	}

	public Double getMacaulayDuration() {
		return macaulayDuration;
	}

	public void setMacaulayDuration(Double macaulayDuration) {
		this.macaulayDuration = macaulayDuration;
	}

	public Double getModifyDuration() {
		return modifyDuration;
	}

	public void setModifyDuration(Double modifyDuration) {
		this.modifyDuration = modifyDuration;
	}

	public Double getConvexity() {
		return convexity;
	}

	public void setConvexity(Double convexity) {
		this.convexity = convexity;
	}

	public Double getBasePointValue() {
		return basePointValue;
	}

	public void setBasePointValue(Double basePointValue) {
		this.basePointValue = basePointValue;
	}

	public Double getInterestElasticity() {
		return interestElasticity;
	}

	public void setInterestElasticity(Double interestElasticity) {
		this.interestElasticity = interestElasticity;
	}

}
