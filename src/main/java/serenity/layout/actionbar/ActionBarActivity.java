/*
 * Base AppCompat activity that builds its content view, toolbar-backed action bar, optional
 * navigation drawer and a keyed model list in a fixed order, then forwards lifecycle, menu, back
 * and state-saving events to the drawer when one exists. onCreate runs loadIntentData, then
 * prepare, which calls init; subclasses override these hooks and createNavigationDrawer to change
 * setup. The drawer is optional: the base createNavigationDrawer returns null, and drawer calls
 * are guarded by hasNavigationDrawer. The model list survives recreation by being written to and
 * read from the saved-state Bundle under the key "modelList".
 */
package serenity.layout.actionbar;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import serenity.R;
import serenity.data.ModelList;
import serenity.layout.OnBackPressedListener;
import serenity.navigation.drawer.NavigationDrawer;

/**
 * Activity that manages the ActionBar and NavigationDrawer
 */
public class ActionBarActivity extends android.support.v7.app.AppCompatActivity {

    public static final String LOG_NAME = "Activity";


    /**
     * Set in init only after the layout is inflated; until then it is null, which
     * hasActionBarManager reports.
     */
    ActionBarManager actionBarManager;

    NavigationDrawer navigationDrawer;

    OnBackPressedListener onBackPressedListener;


    ModelList modelList;


    /**
     * The Bundle given to onCreate, exposed through getSavedInstanceState; onRestoreInstanceState
     * resets it to null.
     */
    Bundle savedInstanceState;

    /**
     * True when init received saved state; unlike savedInstanceState it is not cleared after
     * restoring.
     */
    boolean hasBeenRestored;



    /**
     * The layout depends on whether a drawer exists, so navigationDrawer must already be assigned
     * when this runs; init assigns it first.
     */
    protected int getLayout(){
        return hasNavigationDrawer() ? R.layout.master_drawer : R.layout.master;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        // Intent data is read before prepare so that overrides of prepare and init can use it.
        loadIntentData();
        prepare(savedInstanceState);
    }

    /**
     * Called before initializing the activity
     */
    protected void loadIntentData(){

    }

    /**
     * Called between loading the intent data and the init method.
     */
    protected void prepare(Bundle savedInstanceState) {
        init(savedInstanceState);
    }

    /**
     * Creates, instantiates and trigger methods to arrange objects
     */
    protected void init(Bundle savedInstanceState){
        // Must come before setContentView because getLayout picks the drawer or plain layout from
        // this field.
        navigationDrawer = createNavigationDrawer();
        setContentView(getLayout());
        // Created after setContentView because its constructor looks up the toolbar in the
        // inflated layout.
        actionBarManager = createActionBarManager();
        initNavigationDrawer();
        modelList = createModelList(savedInstanceState);
        // On first launch savedInstanceState is null, so this is false; after recreation it is
        // true.
        hasBeenRestored = savedInstanceState != null;
    }

    /**
     * @return true if this activity is the root activity
     */
    public boolean isRoot(){
        // An activity started with the boolean extra "isTaskRoot" set to true counts as root even
        // when it is not the first activity in its task.
        return isTaskRoot() || getIntent().getBooleanExtra("isTaskRoot", false);
    }


    protected ActionBarManager createActionBarManager(){
        return new ActionBarManager(this);
    }


    /**
     * No drawer by default; returning one switches getLayout to the drawer layout and enables the
     * drawer hooks.
     */
    protected NavigationDrawer createNavigationDrawer(){
        return null;
    }

    protected void initNavigationDrawer() {
        if( hasNavigationDrawer() ){
            navigationDrawer.init();
        }
    }







    /**
     * Example: on first launch the Bundle is null and a new empty ModelList is returned; after
     * recreation the instance saved by onSaveInstanceState under "modelList" is returned. It never
     * returns null.
     */
    protected ModelList createModelList(Bundle savedInstanceState){
        ModelList modelList = null;
        if (savedInstanceState != null) {
            modelList = (ModelList) savedInstanceState.getSerializable("modelList");
        }
        return (modelList == null) ? new ModelList() : modelList;
    }

    protected void clearModelList(){
        if(hasModelList()){
            modelList.clear();
        }
    }

    protected boolean hasModelList(){
        return modelList != null;
    }

    protected ModelList getModelList(){
        return modelList;
    }


    /**
     * These helpers use modelList directly and rely on init having set it through createModelList.
     */
    protected boolean hasModel(String key){
        return modelList.contains(key);
    }

    protected void addModel(String key, Object model){
        modelList.add(key, model);
    }

    protected Object getModel(String key){
        return modelList.get(key);
    }




    public boolean hasBeenRestored(){
        return hasBeenRestored;
    }

    public Bundle getSavedInstanceState(){
        return savedInstanceState;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if( hasNavigationDrawer() ){
            navigationDrawer.onPostCreate();
        }
    }



    public void setActionBarManager(ActionBarManager actionBarManager){
        this.actionBarManager = actionBarManager;
    }

    public ActionBarManager getActionBarManager(){
        return this.actionBarManager;
    }

    public void setNavigationDrawer(NavigationDrawer navigationDrawer){
        this.navigationDrawer = navigationDrawer;
    }

    public NavigationDrawer getNavigationDrawer() {
        return this.navigationDrawer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasNavigationDrawer()) {
            navigationDrawer.onResume();
        }
    }

    public boolean createOptionsMenu(Menu menu, int menuId){
        getMenuInflater().inflate(menuId, menu);
        return true;
    }

    public boolean createOptionsMenu(Menu menu, int menuId, Fragment fragment){
        return createOptionsMenu(menu, menuId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer gets the first chance at each item, so a tap its toggle handles never reaches
        // the up handling below.
        if (hasNavigationDrawer() && navigationDrawer.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();

        switch(id){
            case android.R.id.home:
                // Up is treated like back, so it also closes an open drawer or goes to the back
                // listener first.
                onUpPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener){
        this.onBackPressedListener = onBackPressedListener;
    }

    public OnBackPressedListener getOnBackPressedListener(){
        return onBackPressedListener;
    }

    public boolean hasOnBackPressedListener(){
        return onBackPressedListener != null;
    }

    public void onUpPressed(){
        onBackPressed();
    }

    @Override
    public void onBackPressed(){
        try {
            // Priority order: an open drawer is closed; otherwise the listener runs and the system
            // default applies only when it returns false; with no listener the system handles it.
            if (hasNavigationDrawer() && navigationDrawer.isOpen()) {
                navigationDrawer.close();
            } else if(hasOnBackPressedListener()){ //listeners (typically fragments) have priority
                if(!onBackPressedListener.onBackPressed()){
                    super.onBackPressed();
                }
            } else{ //let the system handle it
                super.onBackPressed();
            }
        }
        catch(Exception ex){
            // Exceptions from the drawer, the listener or the default back handling are printed
            // instead of propagated.
            ex.printStackTrace();
        }
    }


    public void disableActionBarElevation(){
        if( hasActionBarManager() ) {
            actionBarManager.disableElevation();
        }
    }

    public boolean hasActionBarManager(){
        return actionBarManager != null;
    }

    public boolean hasNavigationDrawer(){
        return navigationDrawer != null;
    }

    public void showBackArrow(){
        if( hasNavigationDrawer() ){
            navigationDrawer.hideDrawerIcon();
        }
        // After this, a tap on the home arrow goes through onOptionsItemSelected to onUpPressed.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The drawer icon is hidden first so the toolbar shows the back arrow drawable set here
        // instead.
        actionBarManager.setNavigationIcon();
    }

    public void hideBackArrow(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
    }

    public void showDrawerIcon(){
        hideBackArrow();
        if( hasNavigationDrawer() ){
            navigationDrawer.showDrawerIcon();
        }
    }

    public void hideDrawerIcon(){
        if( hasNavigationDrawer() ){
            navigationDrawer.hideDrawerIcon();
        }
    }

    public void setStatusBarBackgroundColor(int color){
        if( hasNavigationDrawer() ){
            // Colours the status bar area drawn by the DrawerLayout; without a drawer this does
            // nothing.
            navigationDrawer.getDrawerLayout().setStatusBarBackgroundColor(color);
        }
    }

    public void setStatusBarColor(int color){
        // Window.setStatusBarColor exists only from API 21, so older devices keep their status bar
        // colour.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            getWindow().setStatusBarColor( color );
        }
    }


    public void setActivityResult(int resultCode){
        // Uses request code 0 and no result data.
        setActivityResult(0, resultCode, null);
    }

    public void setActivityResult(int requestCode, int resultCode, Intent data){
        // Delivers the result to this activity's own onActivityResult instead of returning it to a
        // caller.
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tells the fragment with the given tag to refresh
     */
    public void refreshFragment(String tag, boolean launchAnimation){
        // Finds the fragment by tag in the framework FragmentManager; if no fragment has that tag,
        // nothing is refreshed.
        serenity.layout.Fragment frag = (serenity.layout.Fragment)getFragmentManager().findFragmentByTag(tag);
        if( frag != null ){
            frag.refresh(launchAnimation);
        }
    }

    /**
     * Checks if the current device orientation is in portrait mode
     *
     * @return <code>true</code> if it's in portrait mode, <code>false</code> otherwise
     */
    public boolean isPortrait() {
        return this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Checks if the current device orientation is in landscape mode
     *
     * @return <code>true</code> if it's in landscape mode, <code>false</code> otherwise
     */
    public boolean isLandscape() {
        return this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Saves the navigation drawer state and the model list
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if( hasNavigationDrawer() ){
            navigationDrawer.onSaveInstanceState(outState);
        }
        // Uses the same key that createModelList reads when the activity is recreated.
        outState.putSerializable("modelList", modelList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        if( hasNavigationDrawer() ){
            navigationDrawer.onRestoreInstanceState(savedInstanceState);
        }
        // Cleared so getSavedInstanceState returns null after restoring, while hasBeenRestored
        // stays true.
        this.savedInstanceState = null;
        Log.d(getString(R.string.log_tag), LOG_NAME + ": Instance state has been restored");
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if( hasNavigationDrawer() ){
            navigationDrawer.onDestroy();
        }
    }
}
