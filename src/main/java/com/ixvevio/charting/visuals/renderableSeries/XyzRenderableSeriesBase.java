/*
 * Base class for series that carry X, Y and Z values. It accepts only XYZ data series, and on
 * resample it reduces the points through a resampler built by the given factory. The resampler
 * works within the pass data's X index range and the coordinate calculator's bounds and ordering.
 * The indices it keeps are then passed to the series together with a further pass-data buffer.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyzDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

public abstract class XyzRenderableSeriesBase extends BaseRenderableSeries
{
	/**
	 * Generic so that the raw series passed to resample can be used through its typed interface.
	 * The resampler is built from two of the series' properties.
	 */
	@SuppressWarnings("unchecked")
	private <TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> void resampleData(
			XyzRenderPassData xyzRpd, IXyzDataSeriesValues<TX, TY, TZ> xyzDataSeries, ResamplingMode xResamplingMode,
			IPointResamplerFactory factory) throws Exception
	{
		final IPointResampler pointResampler = factory.createResampler(xyzDataSeries.V2(), xyzDataSeries.K2());

		// The Point2DSeries handed to the resampler is built from three pass-data buffers, and its
		// indices are read after the call.
		final Point2DSeries data = new Point2DSeries(xyzRpd.j, xyzRpd.m, xyzRpd.l);

		final IndexRange xIndexRange = xyzRpd.e;
		final ICoordinateCalculator xCoordCalculator = xyzRpd.getXCalculator();

		final boolean arePointsOrderedByX = xyzDataSeries.w2();
		final boolean arePointsOrderedByY = xyzDataSeries.S();
		// The calculator's direction, K() value and min/max, along with the pass data's X index
		// range, all go into the resample call below.
		final boolean isXCoordinateCalculatorReversed = xCoordCalculator.M();
		final int textureSize = xCoordCalculator.K();

		final double xCoordMin = xCoordCalculator.getMin();
		final double xCoordMax = xCoordCalculator.getMax();

		pointResampler.resample(data, xyzDataSeries.D1(), xyzDataSeries.O0(), xResamplingMode, xIndexRange,
				isXCoordinateCalculatorReversed, arePointsOrderedByY, arePointsOrderedByX, textureSize, xCoordMin,
				xCoordMax);

		// Must run after resample, since it reads the indices that call leaves in data.
		xyzDataSeries.o().b(xyzRpd.o, data.indices);
	}

	@Override
	protected void resample(ISeriesRenderPassData passData, IDataSeries<?, ?> dataSeries, ResamplingMode xResamplingMode,
			IPointResamplerFactory factory) throws Exception
	{
		// The cast throws ClassCastException for any series that fails isValidDataSeries.
		@SuppressWarnings("rawtypes")
		IXyzDataSeriesValues xyzDataSeries = (IXyzDataSeriesValues) dataSeries;

		resampleData((XyzRenderPassData) passData, xyzDataSeries, xResamplingMode, factory);
	}

	@Override
	protected final boolean isValidDataSeries(IDataSeries dataSeries)
	{
		return dataSeries instanceof IXyzDataSeriesValues;
	}

	protected XyzRenderableSeriesBase()
	{
		super(null, null, null);
	}
}
