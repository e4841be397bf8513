/*
 * Renders a uniform grid of values as one texture, with optional text labels on each cell.
 * resample hands off to updateRenderPassData, which stores the opacity limits and color map in the
 * pass data and fills the pixel buffer for the index ranges. It maps values to colors unless a
 * palette provider takes over, and works out the data-space edges and cell sizes of the covered
 * block. drawSeries then gets a texture of countX by countY pixels, uploads the buffer and draws
 * the texture between those edges. If labels are enabled, it writes a label on each cell whose
 * text fits.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;
import android.graphics.Rect;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IUniformHeatmapDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultUniformHeatmapSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestUniformHeatmapPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.UniformHeatmapHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IUniformHeatmapPaletteProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeBase;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.math.IMath;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITextDrawingContext;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;
import com.ixvevio.drawing.utility.ColorUtil;

public class FastUniformHeatmapRenderableSeries extends BaseRenderableSeries
{
	/**
	 * Labels default to white text of size 12.
	 */
	private static final FontStyle defaultLabelFontStyle = new FontStyle(12f, Color.WHITE);
	/**
	 * A single static default instance, shared by every series that keeps the default color map.
	 */
	private static final ColorMap defaultColorMap = new ColorMap(Color.BLUE, Color.RED);

	/**
	 * updateRenderPassData copies both limits into the pass data before the coloring step, which
	 * reads them from there.
	 */
	protected final SmartPropertyDouble minOpacity = new SmartPropertyDouble(a, 0d);
	protected final SmartPropertyDouble maxOpacity = new SmartPropertyDouble(a, 1d);
	protected final SmartProperty<ColorMap> colorMap = new SmartProperty<ColorMap>(a, defaultColorMap);

	/**
	 * While this is false, drawLabels returns at once.
	 */
	protected final SmartPropertyBoolean labelsVisible = new SmartPropertyBoolean(a, false);
	protected final SmartProperty<FontStyle> labelFontStyle = new SmartProperty<FontStyle>(a, defaultLabelFontStyle);

	/**
	 * Gets the {@link ColorMap} for the FastUniformHeatmap Series
	 */
	public final ColorMap getColorMap()
	{
		return this.colorMap.getValue();
	}

	/**
	 * Gets whether labels are displayed on the heat-map.
	 */
	public final boolean getLabelsVisible()
	{
		return labelsVisible.getValue();
	}

	/**
	 * Gets the maximum opacity value for the heat-map
	 */
	public final double getMaxOpacity()
	{
		return maxOpacity.getValue();
	}

	/**
	 * Gets minimum opacity value for the heat-map
	 */
	public final double getMinOpacity()
	{
		return minOpacity.getValue();
	}

	/**
	 * Gets the label font style
	 */
	public final FontStyle getLabelFontStyle()
	{
		return this.labelFontStyle.getValue();
	}

	/**
	 * Key under which drawSeries stores its texture in the asset manager and asks for it again on
	 * later frames.
	 */
	private final ResourceId textureResourceId = new ResourceId();

	public FastUniformHeatmapRenderableSeries()
	{
		this(new UniformHeatmapRenderPassData(), new UniformHeatmapHitProvider(), new NearestUniformHeatmapPointProvider());
	}

	/**
	 * drawSeries and resample cast the pass data to UniformHeatmapRenderPassData, which this
	 * parameter type guarantees.
	 */
	protected FastUniformHeatmapRenderableSeries(UniformHeatmapRenderPassData currentRenderPassData, IHitProvider hitProvider,
			INearestPointProvider nearestPointProvider)
	{
		super(currentRenderPassData, hitProvider, nearestPointProvider);

		setSeriesInfoProvider(new DefaultUniformHeatmapSeriesInfoProvider());
	}

	@Override
	protected void drawSeries(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData passData)
	{
		float opacity = getOpacity();

		// Zero opacity skips both the texture upload and the labels.
		if (opacity == 0f)
		{
			return;
		}

		UniformHeatmapRenderPassData rpd = (UniformHeatmapRenderPassData) passData;

		RangeBase indexRangeX = rpd.e;
		RangeBase indexRangeY = rpd.u;

		// Index ranges are inclusive, so the count is the difference plus one: a min of 2 and a
		// max of 5 give 4 columns. getDiff() must return an Integer here or the cast throws.
		final int countX = ((Integer) indexRangeX.getDiff()).intValue() + 1;
		final int countY = ((Integer) indexRangeY.getDiff()).intValue() + 1;

		// The asset manager is asked for a texture of this size under textureResourceId. When it
		// returns null, a new texture is made at this size and stored under that id.
		IPixelTexture2D textureToDraw = AssetManagerUtil.getTextureOfSize(assetManager, textureResourceId, countX, countY, IPixelTexture2D.class);
		if (textureToDraw == null)
		{
			textureToDraw = assetManager.X1(countX, countY);

			assetManager.putResource(textureResourceId, textureToDraw);
		}

		// The pixel colors in rpd.k must be filled by resample before they are copied into the texture.
		renderContext.S3(textureToDraw, rpd.k.getItemsArray(), 0);

		drawTexture(renderContext, rpd, textureToDraw, opacity);
		drawLabels(renderContext, rpd, assetManager, countX, countY, opacity);
	}

	/**
	 * Converts the data-space edges from updateRenderPassData (o and q along X, r and t along Y)
	 * to pixels. It then hands the texture and that rectangle to the drawing manager inside its
	 * own begin/end block.
	 */
	private void drawTexture(IRenderContext2D renderContext, UniformHeatmapRenderPassData rpd,
			ITexture2D textureToDraw, float opacity)
	{
		ICoordinateCalculator xCoordCalc = rpd.getXCalculator();
		ICoordinateCalculator yCoordCalc = rpd.getYCalculator();

		float x0, x1, y0, y1;

		x0 = xCoordCalc.getPixelValue(rpd.o);
		x1 = xCoordCalc.getPixelValue(rpd.q);

		y0 = yCoordCalc.getPixelValue(rpd.r);
		y1 = yCoordCalc.getPixelValue(rpd.t);

		final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);

		drawingManager.beginDrawing(renderContext, rpd);

		drawingManager.E(textureToDraw, x0, y0, x1, y1, opacity);

		drawingManager.endDrawing();
	}

	/**
	 * Places each label at the center of its cell, stepping through the cells row by row. A label
	 * is drawn only when its text bounds are strictly smaller than the cell in both pixel
	 * dimensions.
	 */
	private void drawLabels(IRenderContext2D renderContext, UniformHeatmapRenderPassData rpd,
			IAssetManager2D assetManager, final int countX, final int countY, float opacity)
	{
		if (!getLabelsVisible())
		{
			return;
		}

		final FontStyle labelFontStyle = getLabelFontStyle();

		if (labelFontStyle == null)
		{
			return;
		}

		if (!labelFontStyle.isVisible())
		{
			return;
		}

		final IFont font = assetManager.m5(labelFontStyle);

		Rect bounds = new Rect();
		// Label values come from rpd.j, the same array the coloring step reads in
		// updateRenderPassData.
		DoubleValues yValues = rpd.j;

		final ICoordinateCalculator xCoordCalc = rpd.getXCalculator();
		final ICoordinateCalculator yCoordCalc = rpd.getYCalculator();

		final double[] yValuesArray = yValues.getItemsArray();

		final double offsetX = rpd.o;
		final double offsetY = rpd.r;

		final double cellSizeX = rpd.p;
		final double cellSizeY = rpd.s;

		// Pixel size of one cell, taken as the distance between data 0 and one cell size. For
		// example, if 0 maps to 100 and cellSizeX maps to 140, cells are 40 pixels wide.
		final float dpCellSizeX = Math.abs(xCoordCalc.getPixelValue(0d) - xCoordCalc.getPixelValue(cellSizeX));
		final float dpCellSizeY = Math.abs(yCoordCalc.getPixelValue(0d) - yCoordCalc.getPixelValue(cellSizeY));

		final double halfCellSizeX = cellSizeX / 2.0;
		final double halfCellSizeY = cellSizeY / 2.0;

		final boolean rotated = rpd.Z3();

		double dataY = offsetY;

		// One text context serves every label and is closed by end() after the loops; its color
		// has its alpha scaled by the series opacity.
		final ITextDrawingContext textDrawingContext = renderContext.S1(font, ColorUtil.scaleAlpha(labelFontStyle.c, opacity));

		// When Z3() is true, this branch swaps the axes: the Y pixel becomes the horizontal text
		// position and the X pixel the vertical one.
		if (rotated)
		{
			for (int y = 0; y < countY; y++)
			{
				double dataX = offsetX;

				for (int x = 0; x < countX; x++)
				{
					// Row-major index: with countX 4, the cell at x 1, y 2 reads element 2 * 4 + 1
					// = 9. formatValue runs for every cell, even those whose label will not fit.
					final double value = yValuesArray[y * countX + x];
					final String valueString = formatValue(value);

					font.getTextBounds(valueString, bounds);

					// The comparison is strict, so text exactly as wide as a cell is skipped.
					if (bounds.width() < dpCellSizeX && bounds.height() < dpCellSizeY)
					{
						float tx = xCoordCalc.getPixelValue(dataX + halfCellSizeX);
						float ty = yCoordCalc.getPixelValue(dataY + halfCellSizeY);

						// The text is offset from the cell center by half its bounds, with the Y
						// pixel placed first as the horizontal position.
						textDrawingContext.drawText(ty - (float) bounds.width() / 2, tx - (float) bounds.height() / 2, valueString);
					}

					dataX += cellSizeX;
				}

				dataY += cellSizeY;
			}
		}
		else
		{
			for (int y = 0; y < countY; y++)
			{
				double dataX = offsetX;

				for (int x = 0; x < countX; x++)
				{
					final double value = yValuesArray[y * countX + x];
					final String valueString = formatValue(value);

					font.getTextBounds(valueString, bounds);

					if (bounds.width() < dpCellSizeX && bounds.height() < dpCellSizeY)
					{
						float tx = xCoordCalc.getPixelValue(dataX + halfCellSizeX);
						float ty = yCoordCalc.getPixelValue(dataY + halfCellSizeY);

						textDrawingContext.drawText(tx - (float) bounds.width() / 2, ty - (float) bounds.height() / 2, valueString);
					}

					dataX += cellSizeX;
				}

				dataY += cellSizeY;
			}
		}

		// Closes the text context after the last label.
		textDrawingContext.end();
	}

	@Override
	protected final boolean isValidDataSeries(IDataSeries dataSeries)
	{
		// resample casts to this interface without any further check.
		return dataSeries instanceof IUniformHeatmapDataSeriesValues;
	}

	@Override
	protected void resample(ISeriesRenderPassData passData, IDataSeries<?, ?> dataSeries, ResamplingMode xResamplingMode, IPointResamplerFactory factory) throws Exception
	{
		@SuppressWarnings("rawtypes")
		IUniformHeatmapDataSeriesValues uniformHeatmapDataSeriesValues = (IUniformHeatmapDataSeriesValues) dataSeries;

		updateRenderPassData((UniformHeatmapRenderPassData) passData, uniformHeatmapDataSeriesValues);
	}

	@SuppressWarnings("unchecked")
	private <TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> void updateRenderPassData(UniformHeatmapRenderPassData rpd,
			IUniformHeatmapDataSeriesValues<TX, TY, TZ> dataSeries)
	{
		// The opacity limits and color map are stored first, because the coloring call below reads
		// them from the pass data.
		rpd.l = getMinOpacity();
		rpd.m = getMaxOpacity();
		rpd.n = DrawingHelper.h(getColorMap());

		IndexRange indexRangeX = rpd.e;
		IndexRange indexRangeY = rpd.u;

		rpd.v = dataSeries.T4();
		rpd.w = dataSeries.H2();

		DrawingHelper.f(rpd.k, indexRangeX, indexRangeY, rpd.v, rpd.w);

		dataSeries.o().b(rpd.j, rpd.k);

		// map values to colors
		final IUniformHeatmapPaletteProvider paletteProvider = Guard.castOrNull(getPaletteProvider(), IUniformHeatmapPaletteProvider.class);

		// Values are mapped to colors here unless a palette provider is set and usesColorMap() returns
		// false, in which case the provider supplies the colors.
		if (paletteProvider == null || paletteProvider.usesColorMap())
		{
			DrawingHelper.d(rpd.k, rpd.j, rpd.l, rpd.m, rpd.n);
		}

		{
			// process x index to double
			final IMath xMath = dataSeries.G3();

			// xDataStart acts as the cell size: o is the near edge of the first covered cell and q
			// the far edge of the last, hence the extra step. With an array start of 0, a step of
			// 2 and indices 3..5, o = 6 and q = 10 + 2 = 12, three cells wide.
			final double xArrayStart = xMath.b(dataSeries.U3());
			final double xDataStart = xMath.b(dataSeries.F1());

			rpd.p = xDataStart;
			rpd.o = xArrayStart + indexRangeX.getMin().intValue() * xDataStart;
			rpd.q = xArrayStart + indexRangeX.getMax().intValue() * xDataStart + xDataStart;
		}

		{
			// process y index to double
			final IMath yMath = dataSeries.n1();

			// Y follows the same layout: r is the first cell's edge, t the far edge of the last
			// cell, and s the step drawLabels uses.
			final double yArrayStart = yMath.b(dataSeries.m1());
			final double yDataStart = yMath.b(dataSeries.Y1());

			rpd.s = yDataStart;

			rpd.r = yArrayStart + indexRangeY.getMin().intValue() * yDataStart;
			rpd.t = yArrayStart + indexRangeY.getMax().intValue() * yDataStart + yDataStart;
		}
	}

	/**
	 * Override this method if you wish to change how data values are formatted in the heatmap label
	 * <p/>
	 * By default {@link FastUniformHeatmapRenderableSeries} formats data-values to "%.2f"
	 */
	protected String formatValue(double value)
	{
		return String.format("%.2f", value);
	}
}
