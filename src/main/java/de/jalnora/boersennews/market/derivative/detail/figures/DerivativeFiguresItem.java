/*
 * Holds the parsed facts list and performance item of one derivative as a single Serializable
 * value. DerivativeFigureItemBuilder creates it, and DerivativeFiguresFragment unpacks it into
 * separate list rows.
 */
package de.jalnora.boersennews.market.derivative.detail.figures;

import de.jalnora.boersennews.market.derivative.detail.figures.facts.DerivativeFactsList;
import de.jalnora.boersennews.market.derivative.detail.figures.performance.DerivativePerformanceItem;

import java.io.Serializable;

public class DerivativeFiguresItem implements Serializable {

	/**
	 * Both fields are null when the builder received null json. Otherwise each holds an object,
	 * which may be empty.
	 */
	DerivativeFactsList derivativeFactsList;
	DerivativePerformanceItem derivativePerformanceItem;

	public DerivativeFiguresItem(DerivativeFactsList derivativeFactsList,
			DerivativePerformanceItem derivativePerformanceItem) {
		this.derivativeFactsList = derivativeFactsList;
		this.derivativePerformanceItem = derivativePerformanceItem;
	}

	public DerivativeFactsList getDerivativeFactsList() {
		return derivativeFactsList;
	}

	public void setDerivativeFactsList(DerivativeFactsList derivativeFactsList) {
		this.derivativeFactsList = derivativeFactsList;
	}

	public DerivativePerformanceItem getDerivativePerformanceItem() {
		return derivativePerformanceItem;
	}

	public void setDerivativePerformanceItem(DerivativePerformanceItem derivativePerformanceItem) {
		this.derivativePerformanceItem = derivativePerformanceItem;
	}
}
