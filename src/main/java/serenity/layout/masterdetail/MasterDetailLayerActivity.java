/*
 * Abstract master/detail activity that can also show fragments as layers in the R.id.layer_frame
 * frame through a LayerManager. The manager is created on first use, restores its state at the end
 * of init and saves it after the master/detail state. By default the layer dims the background and
 * is removed on back press.
 */
package serenity.layout.masterdetail;

import android.os.Bundle;

import serenity.R;
import serenity.layout.Fragment;
import serenity.layout.LayerManager;

public abstract class MasterDetailLayerActivity extends MasterDetailActivity {

    public static final int LAYER_FRAME_ID = R.id.layer_frame;

    LayerManager layerManager;


    @Override
    protected void init(Bundle savedInstanceState){
        super.init(savedInstanceState);
        // The Bundle may be null on first launch; it is handed to the layer manager unchanged.
        getLayerManager().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected int getLayout(){
        return hasNavigationDrawer() ? R.layout.master_detail_layer_drawer : R.layout.master_detail_layer;
    }


    /* Layer related methods */
    public LayerManager getLayerManager(){
        // Lazy creation lets init and any layer method be the first caller without a separate
        // setup step.
        if( layerManager == null ){
            layerManager = createLayerManager();
        }
        return layerManager;
    }

    protected LayerManager createLayerManager(){
        LayerManager layerManager = new LayerManager(this);
        layerManager.setDimBackground(true);
        layerManager.setRemoveOnBackPressed(true);

        return layerManager;
    }


    public void showLayer(Fragment frag){
        // Every layer method targets LAYER_FRAME_ID, so one layer frame is shared by them all.
        getLayerManager().showLayer(LAYER_FRAME_ID, frag);
    }

    public void showLayer(Fragment frag, String title){
        getLayerManager().showLayer(LAYER_FRAME_ID, frag, title);
    }

    public void closeLayer(){
        getLayerManager().closeLayer(LAYER_FRAME_ID);
    }

    public boolean isLayerShown(){
        return getLayerManager().hasLayer(LAYER_FRAME_ID);
    }


    /**
     * Saves the layer state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getLayerManager().onSaveInstanceState(outState);
    }
}
