/*
 * Groups deferred drawing operations into four fixed layers keyed 0 to 3. Callers fetch a layer
 * with getLayer and queue actions on it, and draw then replays layers 0, 1 and 2 in that order, so
 * the operations of a later layer run after those of earlier ones. Layer 3 is left for the caller
 * to draw on its own.
 */
package com.ixvevio.charting.visuals.rendering;

import android.util.SparseArray;

import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderContext2D;

import java.util.ArrayList;

public final class RenderOperationLayers 
	extends DisposableBase implements IDrawable
{
	public static final class RenderOperationLayer 
		extends DisposableBase implements IDrawable
	{
		private final ArrayList<Action2<IRenderContext2D, IAssetManager2D>> operations 
			= new ArrayList<Action2<IRenderContext2D, IAssetManager2D>>();
		
		@Override
		public void draw(IRenderContext2D renderContext, IAssetManager2D assetManager) 
		{
			// Operations run in the order they were added.
			for (int i = 0, size = operations.size(); i < size; i++)
			{
				final Action2<IRenderContext2D, IAssetManager2D> operation = operations.get(i);
				
				operation.invoke(renderContext, assetManager);
			}
		}

		public void addOperation(Action2<IRenderContext2D, IAssetManager2D> operation)
		{
			operations.add(operation);
		}

		@Override
		public void dispose() 
		{
			// Only empties the list; the layer object stays usable and can take new operations.
			operations.clear();
		}
	}
	
	private final SparseArray<RenderOperationLayer> layers = new SparseArray<RenderOperationLayer>();
	
	public RenderOperationLayers()
	{
		layers.put(0, new RenderOperationLayer());
		layers.put(1, new RenderOperationLayer());
		layers.put(2, new RenderOperationLayer());
		layers.put(3, new RenderOperationLayer());
	}
	
	@Override
	public void draw(IRenderContext2D renderContext, IAssetManager2D assetManager) 
	{
		// only layers 0 to 2 are drawn here
		layers.get(0).draw(renderContext, assetManager);
		layers.get(1).draw(renderContext, assetManager);
		layers.get(2).draw(renderContext, assetManager);
	}
	
	public RenderOperationLayer getLayer(int layerIndex)
	{
		// SparseArray returns null for any index other than 0 to 3, since only those keys are
		// filled.
		return layers.get(layerIndex);
	}

	@Override
	public void dispose() 
	{
		for (int i = 0, size = layers.size(); i < size; i++)
		{
			// valueAt walks all four layers, including layer 3, which draw skips.
			final RenderOperationLayer layer = layers.valueAt(i);
			
			layer.dispose();
		}
	}
}
