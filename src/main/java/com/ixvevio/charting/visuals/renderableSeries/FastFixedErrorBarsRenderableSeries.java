/*
 * Draws error bars with plus and minus error values shared by the whole X/Y series, and widens the
 * axis ranges so the bars stay in view. After the base resampling, resample copies the error mode,
 * direction, type and plus/minus values into the fixed render pass data. onPreRender then measures
 * the point spacing on the axis that runs across the bars. It stores the scaled spacing in the
 * pass data and half the spacing, in data units, in errorHalfSpan. getDataRange and calculateRange
 * read that field, and drawSeries passes both pens to a helper inside one begin/end drawing block.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.FixedErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultFixedErrorBarsSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ErrorBarsHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestHorizontalPointProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastFixedErrorBarsRenderableSeries extends XyRenderableSeriesBase
{
	/**
	 * drawSeries draws nothing if either style is null or if neither style is visible.
	 */
	protected final SmartProperty<PenStyle> secondaryPenStyle = new SmartProperty<PenStyle>(l, a);
	protected final SmartProperty<PenStyle> primaryPenStyle = new SmartProperty<PenStyle>(l, a);

	/**
	 * Vertical bars pad the Y range by the error values and the X range by errorHalfSpan;
	 * Horizontal swaps the two axes.
	 */
	protected final SmartProperty<ErrorDirection> errorDirection = new SmartProperty<ErrorDirection>(a, ErrorDirection.Vertical);
	protected final SmartProperty<ErrorMode> errorMode = new SmartProperty<ErrorMode>(a, ErrorMode.Both);
	/**
	 * onPreRender multiplies the measured point spacing by this factor and stores the product in
	 * the pass data.
	 */
	protected final SmartPropertyDouble errorScale = new SmartPropertyDouble(a, 0.8);
	/**
	 * With Relative, the default errors of 0.1 pad each range end by a tenth of that end's value;
	 * Absolute pads by 0.1 data units.
	 */
	protected final SmartProperty<ErrorType> errorType = new SmartProperty<ErrorType>(a, ErrorType.Relative);

	/**
	 * applyError adds the plus value at the range maximum and subtracts the minus value at the
	 * minimum; a negative value moves that end inward instead.
	 */
	protected final SmartProperty<Double> plusErrorValue = new SmartProperty<Double>(a, 0.1);
	protected final SmartProperty<Double> minusErrorValue = new SmartProperty<Double>(a, 0.1);

	/**
	 * Half the point spacing in data units, written by onPreRender and read by both range methods
	 * for the axis that runs across the bars.
	 */
	private double errorHalfSpan;

	/**
	 * Gets the minus error value
	 */
	public final double getMinusErrorValue()
	{
		return minusErrorValue.getValue();
	}

	/**
	 * Gets the {@link ErrorMode} for the renderable series
	 */
	public final ErrorMode getErrorMode()
	{
		return errorMode.getValue();
	}

	/**
	 * Gets the {@link ErrorType} for the renderable series
	 */
	public final ErrorType getErrorType()
	{
		return errorType.getValue();
	}

	/**
	 * Gets the primary pen style
	 */
	public final PenStyle getPrimaryPenStyle()
	{
		return primaryPenStyle.getValue();
	}

	/**
	 * Gets the secondary pen style
	 */
	public final PenStyle getSecondaryPenStyle()
	{
		return secondaryPenStyle.getValue();
	}

	/**
	 * Gets the error scale
	 */
	public final double getErrorScale()
	{
		return errorScale.getValue();
	}

	/**
	 * Gets the error direction for the renderable series, Vertical or Horizontal
	 */
	public final ErrorDirection getErrorDirection()
	{
		return errorDirection.getValue();
	}

	/**
	 * Gets the plus error value
	 */
	public final double getPlusErrorValue()
	{
		return plusErrorValue.getValue();
	}

	/**
	 * Shifts val by the error's sign: a relative error scales with |val|, an absolute one is used
	 * as it is. Relative, val -10, error 0.1: offset |0.1 * -10| = 1, result -9. Absolute, val 10,
	 * error -0.1: result 9.9. A zero error returns val unchanged because signum(0) is 0.
	 */
	private double applyError(double val, double error)
	{
		final boolean isRelative = getErrorType() == ErrorType.Relative;
		final double absError = Math.abs(error);
		final double offset = isRelative ? Math.abs(error * val) : absError;

		return val + Math.signum(error) * offset;
	}

	/**
	 * resample and onPreRender cast the pass data, so this default wiring supplies a
	 * FixedErrorBarsRenderPassData.
	 */
	public FastFixedErrorBarsRenderableSeries()
	{
		this(new FixedErrorBarsRenderPassData(), new ErrorBarsHitProvider(), new NearestHorizontalPointProvider());
	}

	/**
	 * resample casts getRenderPassData() to FixedErrorBarsRenderPassData, so a pass data of
	 * another ErrorBarsRenderPassData type would make that cast throw ClassCastException.
	 */
	protected FastFixedErrorBarsRenderableSeries(ErrorBarsRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
	{
		super(currentRenderPassData, hitProvider, nearestPointProvider);

		setSeriesInfoProvider(new DefaultFixedErrorBarsSeriesInfoProvider());
	}

	@Override
	public IRange getDataRange()
	{
		// The base range is changed in place along X and then returned. Example, Relative with
		// both errors 0.1 and a range of 10..50: applyError(10, -0.1) = 9 and applyError(50, 0.1)
		// = 55.
		final IRange range = super.getDataRange();

		if (getErrorDirection() == ErrorDirection.Horizontal)
		{
			range.setMinMaxDouble(applyError(range.getMinValue(), -getMinusErrorValue()), applyError(range.getMaxValue(), getPlusErrorValue()));
		}
		else
		{
			// errorHalfSpan is set in onPreRender, so this widening uses the span from the last render pass
			// and is zero before the first one.
			range.setMinMaxDouble(range.getMinValue() - errorHalfSpan, range.getMaxValue() + errorHalfSpan);
		}

		return range;
	}

	@Override
	public IRange calculateRange(ICoordinateCalculator yCalculator, boolean withSeriesInfo)
	{
		// For horizontal bars, a Y range of 0..100 with an errorHalfSpan of 2.5 becomes
		// -2.5..102.5.
		final IRange range = super.calculateRange(yCalculator, withSeriesInfo);

		// Mirrors getDataRange(): the Y range takes the error values for vertical bars and the cap half-width
		// otherwise.
		if (getErrorDirection() == ErrorDirection.Vertical)
		{
			range.setMinMaxDouble(applyError(range.getMinValue(), -getMinusErrorValue()), applyError(range.getMaxValue(), getPlusErrorValue()));
		}
		else
		{
			range.setMinMaxDouble(range.getMinValue() - errorHalfSpan, range.getMaxValue() + errorHalfSpan);
		}

		return range;
	}

	@Override
	protected void drawSeries(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData passData)
	{
		float opacity = getOpacity();

		// A fully transparent series returns before any pen or drawing manager is fetched.
		if (opacity == 0f)
		{
			return;
		}

		final PenStyle primaryPenStyle = getPrimaryPenStyle();
		final PenStyle secondaryPenStyle = getSecondaryPenStyle();

		// Drawing still goes ahead when only one of the two styles is visible.
		if (primaryPenStyle == null || secondaryPenStyle == null || (!primaryPenStyle.isVisible() && !secondaryPenStyle.isVisible()))
		{
			return;
		}

		final ErrorBarsRenderPassData errorbarsRpd = (ErrorBarsRenderPassData) getRenderPassData();

		final IPen2D primaryPen2D = assetManager.j3(primaryPenStyle, opacity);
		final IPen2D secondaryPen2D = assetManager.j3(secondaryPenStyle, opacity);

		final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);

		// Drawing calls must sit between beginDrawing and endDrawing on the same drawing manager.
		drawingManager.beginDrawing(renderContext, errorbarsRpd);

		DrawingHelper.b(errorbarsRpd, drawingManager, secondaryPen2D, primaryPen2D);

		drawingManager.endDrawing();
	}

	@Override
	protected void onPreRender(IAssetManager2D assetManager, RenderPassState renderPassState)
	{
		super.onPreRender(assetManager, renderPassState);

		ErrorBarsRenderPassData errorpassData = (ErrorBarsRenderPassData) getRenderPassData();

		ICoordinateCalculator baseCalculator;
		FloatValues baseArray;

		// Horizontal bars measure spacing with the Y calculator and the pass data's n array;
		// otherwise the X calculator and k array are used. The direction tested here is the one
		// resample copied into the pass data.
		if (errorpassData.u == ErrorDirection.Horizontal)
		{
			baseCalculator = errorpassData.getYCalculator();
			baseArray = errorpassData.n;
		}
		else
		{
			baseCalculator = errorpassData.getXCalculator();
			baseArray = errorpassData.k;
		}

		final float baseDeltaCoord = DrawingHelper.a(baseArray, baseCalculator.K());

		// The pass data gets the scaled pixel spacing, while errorHalfSpan uses the unscaled one.
		// With 20 pixels mapping to data values 0 and 5 and a scale of 0.8, the pass data gets 16
		// and errorHalfSpan becomes 2.5.
		errorpassData.s = (float) (baseDeltaCoord * getErrorScale());
		// Converts the pixel spacing back to data units and halves it, so getDataRange() and calculateRange() can widen
		// the range enough for caps at the edges.
		errorHalfSpan = Math.abs((baseCalculator.getDataValue(baseDeltaCoord) - baseCalculator.getDataValue(0f))) / 2.0;
	}

	@Override
	protected void resample(ISeriesRenderPassData passData, IDataSeries<?, ?> dataSeries, ResamplingMode xResamplingMode, IPointResamplerFactory factory) throws Exception
	{
		super.resample(passData, dataSeries, xResamplingMode, factory);

		// Each resample copies the current property values, so a changed property reaches the pass
		// data only on the next resample.
		final FixedErrorBarsRenderPassData fixedRpd = (FixedErrorBarsRenderPassData) getRenderPassData();

		fixedRpd.t = getErrorMode();
		fixedRpd.u = getErrorDirection();
		fixedRpd.v = getErrorType();
		fixedRpd.w = getPlusErrorValue();
		fixedRpd.x = getMinusErrorValue();
	}
}
