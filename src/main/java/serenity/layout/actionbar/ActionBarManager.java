/*
 * Wraps an AppCompatActivity's support action bar. The constructor finds the Toolbar with id
 * actionbar in the activity's current content view and installs it as the action bar, so it must
 * be built after setContentView. The other methods change the title, elevation, visibility, menu
 * and up arrow through getSupportActionBar or the stored toolbar.
 */
package serenity.layout.actionbar;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.FrameLayout;

import serenity.R;

public class ActionBarManager {

    android.support.v7.app.AppCompatActivity activity;

    Toolbar toolbar;


    public ActionBarManager(android.support.v7.app.AppCompatActivity activity){
        this.activity = activity;

        setToolBarAsActionBar();
    }

    protected void setToolBarAsActionBar(){
        try{
            toolbar = (Toolbar) activity.findViewById(R.id.actionbar);
            activity.setSupportActionBar(toolbar);
        }
        catch(Throwable t){  }
    }


    /**
     * Only the toolbar icon changes here; showBackArrow also enables the up button.
     */
    public void setNavigationIcon(){
        toolbar.setNavigationIcon(R.drawable.actionbar_back_arrow);
    }


    public void inflateMenu(int id, Menu menu){
        activity.getMenuInflater().inflate(id, menu);
    }

    public void setTitle(String title){
        activity.getSupportActionBar().setTitle(title);
    }

    public String getTitle(){
        return activity.getSupportActionBar().getTitle().toString();
    }

    public void setElevation(float elevation){
        activity.getSupportActionBar().setElevation(elevation);
    }


    /**
     * Besides zeroing the elevation, clears the foreground drawable of the master and detail
     * frames; a layout lacking either frame skips it.
     */
    public void disableElevation(){
        setElevation(0f);

        FrameLayout masterFrame = (FrameLayout) activity.findViewById(R.id.master_frame);
        FrameLayout detailFrame = (FrameLayout) activity.findViewById(R.id.detail_frame);

        if( masterFrame != null ) {
            masterFrame.setForeground(null);
        }

        if( detailFrame != null ) {
            detailFrame.setForeground(null);
        }
    }



    public void show(){
        activity.getSupportActionBar().show();
    }

    public void hide(){
        activity.getSupportActionBar().hide();
    }


    /**
     * Same steps as ActionBarActivity.showBackArrow, but no drawer icon is hidden.
     */
    public void showBackArrow(){
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        setNavigationIcon();
    }

    public void hideBackArrow(){
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        // Removing the toolbar icon undoes setNavigationIcon.
        toolbar.setNavigationIcon(null);
    }
}
