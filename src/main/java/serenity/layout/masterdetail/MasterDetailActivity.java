/*
 * Abstract activity for master/detail screens that adds a MasterDetailManager to
 * ActionBarActivity's setup and routes fragment, title, menu and save-state calls to it. The
 * manager is created at the end of init, after the layout, action bar and drawer exist, and gets
 * this activity as its callbacks, so subclasses implement MasterDetailCallbacks to build the
 * fragments. Detail content goes through the model list: a model is stored under a key, then a
 * detail fragment is created, either with animation by showDetail or, through setNewDetail, only
 * in dual-pane mode and only before the user has made a selection.
 */
package serenity.layout.masterdetail;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;

public abstract class MasterDetailActivity extends ActionBarActivity implements MasterDetailCallbacks {

    MasterDetailManager masterDetailManager;


    @Override
    protected void init(Bundle savedInstanceState){
        super.init(savedInstanceState);
        createMasterDetailManager();
    }

    @Override
    protected int getLayout(){
        // The same drawer test as the base class, choosing between the master/detail layouts.
        return hasNavigationDrawer() ? R.layout.master_detail_drawer : R.layout.master_detail;
    }




    protected void createMasterDetailManager(){
        masterDetailManager = new MasterDetailManager(this);

        // True only with a drawer on API 21 and up; the navigation icon is then set on the
        // toolbar.
        if( doesAnimateActionBarIcon() ){
            masterDetailManager.setAnimateActionBarIcon(true);
            getActionBarManager().setNavigationIcon();
        }

        masterDetailManager.setCallbacks(this);

        // Both animation hooks do nothing here and run after the callbacks are set, so overrides
        // receive a configured manager.
        setSinglePaneAnimation(masterDetailManager);
        setDualPaneAnimation(masterDetailManager);
    }

    protected void setSinglePaneAnimation(MasterDetailManager masterDetailManager){

    }

    protected void setDualPaneAnimation(MasterDetailManager masterDetailManager){

    }



    /**
     * Checks if the app should animate the actionbar icon with its navigation drawer
     * (API 21 and up only)
     */
    protected boolean doesAnimateActionBarIcon(){
        return hasNavigationDrawer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }








    public MasterDetailManager getMasterDetailManager(){
        return masterDetailManager;
    }

    public boolean hasMasterDetailManager(){
        return masterDetailManager != null;
    }

    public void onFragmentReady(Fragment fragment){
        masterDetailManager.onFragmentReady(fragment);
    }

    @Override
    public boolean createOptionsMenu(Menu menu, int menuId){
        // Returns true whatever the manager returns, so the menu is always shown.
        masterDetailManager.createOptionsMenu(menu, menuId);
        return true;
    }

    @Override
    public boolean createOptionsMenu(Menu menu, int menuId, Fragment fragment){
        return masterDetailManager.createOptionsMenu(menu, menuId, fragment);
    }

    public void setMasterFragment(Fragment frag){
        setMasterFragment(frag, null);
    }

    public void setMasterFragment(Fragment frag, String title){
        masterDetailManager.setMasterFragment(frag, title);
    }

    public void setDetailFragment(Fragment frag, boolean launchAnimation){
        setDetailFragment(frag, launchAnimation, null);
    }

    public void setDetailFragment(Fragment frag, boolean launchAnimation, String title){
        masterDetailManager.setDetailFragment(frag, launchAnimation, title);
    }


    public void setDetailTitle(String detailTitle){
        masterDetailManager.setDetailTitle(detailTitle);
    }

    public void setMasterTitle(String title){
        masterDetailManager.setMasterTitle(title);
    }

    public boolean shouldUpdateDetail(String key, Object model){
        // Example: while hasUserSelected() is false, a new model replaces the detail; once it is
        // true, setNewDetail skips the update.
        return !getMasterDetailManager().hasUserSelected();
    }

    public void setNewDetail(String key, Object model){
        if( shouldUpdateDetail(key, model) ){
            updateDetail(key, model);
        }
    }

    public void updateDetail(String key, Object model){
        // The model is stored in either pane mode; in single-pane mode only the storage happens
        // and no detail fragment is created.
        addModel(key, model);

        if( getMasterDetailManager().isDualPane() ){
            createDetailFragment(false);
        }
    }

    public void showDetail(String key, Object model){
        addModel(key, model);
        // Unlike updateDetail, this creates the detail fragment in every pane mode and with the
        // launch animation.
        createDetailFragment(true);
    }






    /**
     * Saves the master/detail state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The base call saves the drawer state and model list before the manager adds its own
        // state.
        super.onSaveInstanceState(outState);
        if( hasMasterDetailManager() ){
            masterDetailManager.onSaveInstanceState(outState);
        }
    }
}
