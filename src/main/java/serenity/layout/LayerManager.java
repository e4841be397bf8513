package serenity.layout;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;

/**
 * Keeps a stack of layer frame ids, with the last added on top. While any layer is open, back
 * presses are taken over and the background may be dimmed.
 */
public class LayerManager {

    ActionBarActivity activity;
    ArrayList<Integer> layerFrameIdList;
    int inAnimation;
    int outAnimation;
    boolean removeOnBackPressed = true;
    OnBackPressedListener previousOnBackPressedListener;
    boolean dimBackground;

    public LayerManager(ActionBarActivity activity) {
        layerFrameIdList = new ArrayList<Integer>();
        this.activity = activity;
    }

    public void setAnimation(int inAnimation, int outAnimation) {
        this.inAnimation = inAnimation;
        this.outAnimation = outAnimation;
    }

    /**
     * Show layer with fragment on top
     * @param layerFrameResourceId
     * @param fragment
     */
    public void showLayer(int layerFrameResourceId, Fragment fragment) {
        showLayer(layerFrameResourceId, fragment, null);
    }

    /**
     * Show layer with fragment on top
     * @param layerFrameResourceId
     * @param fragment
     * @param tag
     */
    public void showLayer(int layerFrameResourceId, Fragment fragment, String tag) {
        // Dimming and the back listener are set up once, when the first layer opens, so the saved
        // previous listener stays the one from before any layer.
        if (!hasLayers()) {
            dimBackground();
            initBackPressedListener();
        }
        // The same frame is listed once; showing it again only adds another fragment.
        if (!hasLayer(layerFrameResourceId)) {
            layerFrameIdList.add(layerFrameResourceId);
        }
        setFragment(layerFrameResourceId, fragment, tag, inAnimation, outAnimation, false);
    }

    /**
     * Add fragment on top
     * @param layerFrameResourceId
     * @param fragment
     * @param tag
     */
    public void addFragment(int layerFrameResourceId, Fragment fragment, String tag) {
        setFragment(layerFrameResourceId, fragment, tag, 0, 0, false);
    }

    /**
     * Add fragment on top with animation
     * @param layerFrameResourceId
     * @param fragment
     * @param tag
     */
    protected void addFragment(int layerFrameResourceId, Fragment fragment, String tag, int inAnimation, int outAnimation) {
        setFragment(layerFrameResourceId, fragment, tag, inAnimation, outAnimation, false);
    }

    /**
     * Replace fragment on top
     * @param layerFrameResourceId
     * @param fragment
     * @param tag
     */
    public void replaceFragment(int layerFrameResourceId, Fragment fragment, String tag) {
        setFragment(layerFrameResourceId, fragment, tag, 0, 0, true);
    }

    /**
     * Replace fragment on top with animation
     * @param layerFrameResourceId
     * @param fragment
     * @param tag
     */
    protected void replaceFragment(int layerFrameResourceId, Fragment fragment, String tag, int inAnimation, int outAnimation) {
        setFragment(layerFrameResourceId, fragment, tag, inAnimation, outAnimation, true);
    }

    /**
     * Set fragment on top with animation
     * @param layerFrameResourceId
     * @param fragment
     * @param tag
     * @param inAnimation
     * @param outAnimation
     * @param replace if fragment will be replaced or added on top
     */
    protected void setFragment(int layerFrameResourceId, Fragment fragment, String tag, int inAnimation, int outAnimation, boolean replace) {
        // Frames not opened through showLayer are ignored, so addFragment and replaceFragment do
        // nothing for them.
        if (hasLayer(layerFrameResourceId)) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            // 0 means no animation, so custom animations are set only when one is given.
            if (inAnimation > 0 || outAnimation > 0) {
                transaction.setCustomAnimations(inAnimation, outAnimation);
            }
            if (replace) {
                transaction.replace(layerFrameResourceId, fragment, tag).commit();
            } else {
                transaction.add(layerFrameResourceId, fragment, tag).commit();
            }
        }
    }

    /**
     * Closes all layers
     */
    public void closeAllLayers() {
        // Ends because closeLayer always removes the frame id, even when no fragment is found.
        while (hasLayers()) {
            closeTopLayer();
        }
    }

    /**
     * Closes top layer
     */
    public void closeTopLayer() {
        if (hasLayers()) {
            int layerFrameResourceId = layerFrameIdList.get(layerFrameIdList.size()-1);
            closeLayer(layerFrameResourceId);
        }
    }

    /**
     * Closes layer
     * @param layerFrameResourceId
     */
    public void closeLayer(int layerFrameResourceId) {
        // Only the top fragment in the frame, as found by findFragmentById, is removed.
        android.app.Fragment fragment = getFragment(layerFrameResourceId);
        if (fragment != null) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            if (inAnimation > 0 || outAnimation > 0) {
                transaction.setCustomAnimations(inAnimation, outAnimation);
            }
            transaction.remove(fragment);
            transaction.commit();
        }
        // Boxing makes this remove by value; remove(int) would take the id as an index.
        layerFrameIdList.remove(new Integer(layerFrameResourceId));
        // Closing the last layer undims and hands back presses to the earlier listener.
        if (!hasLayers()) {
            undimBackground();
            resetBackPressedListener();
        }
    }

    /**
     * Detects if layer has been activated
     * @param layerFrameResourceId
     * @return true if layer exists
     */
    public boolean hasLayer(int layerFrameResourceId) {
        return layerFrameIdList.contains(layerFrameResourceId);
    }

    /**
     * Detects if layer has been activated
     * @return true if there are open layers
     */
    public boolean hasLayers() {
        return !layerFrameIdList.isEmpty();
    }

    /**
     * Gets fragment that is currently displayed
     * @param layerFrameResourceId
     * @return Fragment
     */
    public android.app.Fragment getFragment(int layerFrameResourceId) {
        return hasLayer(layerFrameResourceId) ? activity.getFragmentManager().findFragmentById(layerFrameResourceId) : null;
    }

    /**
     * Gets number of layers that is currently displayed
     * @return Number of layers
     */
    public int countLayers() {
        return layerFrameIdList.size();
    }

    public boolean doesRemoveOnBackPressed() {
        return removeOnBackPressed;
    }

    public void setRemoveOnBackPressed(boolean removeOnBackPressed) {
        this.removeOnBackPressed = removeOnBackPressed;
    }

    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    /**
     * Allows closing layers by touching the layer above the fragment
     */
    public void dimBackground() {
        View dimmer = activity.findViewById(R.id.dimmer);
        // Dimming needs both a dimmer view in the layout and setDimBackground(true) beforehand.
        if (dimmer != null && dimBackground) {
            dimmer.setVisibility(View.VISIBLE);
            dimmer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (removeOnBackPressed) {
                        closeAllLayers();
                    }
                }
            });
        }
    }

    /**
     * Hides the layer above the fragment
     */
    public void undimBackground() {
        View dimmer = activity.findViewById(R.id.dimmer);
        if (dimmer != null) {
            dimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides OnBackPressedListener
     */
    protected void initBackPressedListener() {
        previousOnBackPressedListener = activity.getOnBackPressedListener();
        activity.setOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                if (removeOnBackPressed) {
                    closeTopLayer();
                }
                // Always reports the back press as handled, so while layers are open back never
                // leaves the activity, even if removal is turned off.
                return true;
            }
        });
    }

    /**
     * Restores OnBackPressedListener
     */
    protected void resetBackPressedListener() {
        activity.setOnBackPressedListener(previousOnBackPressedListener);
    }

    /**
     * Saves the layer manager
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("layerFrameIdList", layerFrameIdList);
        bundle.putBoolean("removeOnBackPressed", removeOnBackPressed);
        bundle.putInt("inAnimation", inAnimation);
        bundle.putInt("outAnimation", outAnimation);
        bundle.putBoolean("dimBackground", dimBackground);
        outState.putBundle("layerManager", bundle);
    }

    /**
     * Restores the layer manager
     * @param inState
     */
    public void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            Bundle bundle = inState.getBundle("layerManager");
            if (bundle != null) {
                // Defaults to true, matching the field's start value, when the key is missing.
                removeOnBackPressed = bundle.getBoolean("removeOnBackPressed", true);
                // The layer ids are restored, but fragments are left to the fragment manager;
                // dimming and the back listener are set up again below because they are not saved.
                layerFrameIdList = (ArrayList<Integer>)bundle.getSerializable("layerFrameIdList");
                inAnimation = bundle.getInt("inAnimation");
                outAnimation = bundle.getInt("outAnimation");
                dimBackground = bundle.getBoolean("dimBackground");
                if (hasLayers()) {
                    dimBackground();
                    initBackPressedListener();
                }
            }
        }
    }

}
