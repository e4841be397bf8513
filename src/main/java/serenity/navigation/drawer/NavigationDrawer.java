/*
 * Builds and drives a slide-in drawer menu on the start edge of an activity. init looks up the
 * activity's DrawerLayout, attaches a toggle, inflates a scrolling container and lets the subclass
 * fill it through createElements and the add methods. Items get sequential string ids, and the
 * item whose id matches the activity intent's "navigationId" is marked active. A navigation
 * request is stored as a runnable and the drawer is closed; the toggle's close callback then runs
 * it through Navigator. Shared preferences record whether the drawer was ever opened or closed,
 * which drives the first-start auto-open and the firstTime listener flag.
 */
package serenity.navigation.drawer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.layout.actionbar.ActionBarDrawerToggle;
import serenity.navigation.Navigator;
import serenity.navigation.drawer.element.NavigationDrawerDivider;
import serenity.navigation.drawer.element.NavigationDrawerElement;
import serenity.navigation.drawer.element.NavigationDrawerImage;
import serenity.navigation.drawer.element.NavigationDrawerItem;
import serenity.navigation.drawer.element.NavigationDrawerItemFinder;
import serenity.navigation.drawer.element.NavigationDrawerLabel;
import serenity.navigation.drawer.element.NavigationDrawerList;
import serenity.navigation.drawer.element.NavigationDrawerSpace;

public abstract class NavigationDrawer {

    /**
     * Matches the id that addItem auto-assigns to the first item, because the counter starts at
     * "0".
     */
    public static final String DEFAULT_NAVIGATION_ID = "1";

    /**
     * Milliseconds to wait before auto-opening the drawer on first start.
     */
    public static final int OPEN_DELAY_TIME = 1000;

    Activity activity;
    DrawerLayout drawerLayout;
    ScrollView scrollView;
    ViewGroup rootView;
    ActionBarDrawerToggle drawerToggle;
    SharedPreferenceCache sharedPreferenceCache;
    /**
     * Pending navigation, held until the drawer finishes closing and then cleared.
     */
    Runnable navigationRunnable;
    NavigationDrawerListener listener;

    String activeNavigationId;
    /**
     * The last auto-assigned item id, stored as a decimal string and incremented by addItem.
     */
    String lastNavigationId = "0";

    /*****************************************************************************************
     * Initialisation
     *****************************************************************************************/

    public abstract void createElements();

    public NavigationDrawer(Activity activity) {
        this.activity = activity;
        sharedPreferenceCache = new SharedPreferenceCache(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public ActionBarActivity getActionBarActivity() {
        return (ActionBarActivity)activity;
    }

    public String getString(int id) {
        return getActivity().getString(id);
    }

    public void init() {
        init(R.id.drawer_layout);
    }

    /**
     * The order matters. The layout and toggle must exist before updateActionBar can hide the
     * icon, and the root view must exist before createElements adds to it. The drawer auto-opens
     * only if the "navigationDrawerOpened" preference was never set.
     */
    public void init(int layoutId) {
        createLayout(layoutId);
        updateActionBar();
        createRootView();
        clearRootView();
        createElements();

        if (openDrawerOnFirstStart())
            open(OPEN_DELAY_TIME);
    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    /**
     * Resetting the counter to "0" makes the rebuilt items get the same ids 1, 2, 3… as the first
     * time, so the active-item match still lines up.
     */
    public void recreate() {
        clearRootView();
        lastNavigationId = "0";
        createElements();
    }

    protected void createLayout(int layoutId) {
        drawerLayout = createDrawerLayout(activity, layoutId);
        drawerLayout.setStatusBarBackgroundColor(activity.getResources().getColor(R.color.material_primary_dark));

        // The toggle is registered as the drawer listener, so its overridden callbacks below
        // receive the open, close and slide events.
        drawerToggle = createDrawerToggle();
        drawerLayout.setDrawerListener(drawerToggle);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    protected void updateActionBar() {
        if (activity instanceof ActionBarActivity) {
            // A screen that is neither the task root nor started through Navigator.navigateTo
            // (which sets "isTaskRoot") was pushed forward. It gets a back arrow instead of the
            // drawer icon.
            if (!(activity.isTaskRoot() || activity.getIntent().getBooleanExtra("isTaskRoot", false))) {
                hideDrawerIcon();
                ((ActionBarActivity)activity).showBackArrow();
            }
        }
    }

    public void setBelowActionBar(boolean beneath) {
        View view = drawerLayout.findViewById(R.id.navigation_drawer);
        // Placing the drawer beneath the action bar turns off fitting to system windows.
        view.setFitsSystemWindows(!beneath);
    }

    protected void createRootView() {
        // The container is inflated without a parent and then attached by hand to the
        // navigation_drawer frame. rootView is the inner group that elements are added to.
        scrollView = (ScrollView)activity.getLayoutInflater().inflate(R.layout.navigation_drawer, null, false);
        rootView = (ViewGroup)scrollView.findViewById(R.id.navigation_drawer_root);
        ((FrameLayout)drawerLayout.findViewById(R.id.navigation_drawer)).addView(scrollView);
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    protected void clearRootView() {
        rootView.removeAllViews();
    }

    protected DrawerLayout createDrawerLayout(Activity activity, int layoutId) {
        // The layout is looked up, not created, so the activity's content view containing this id
        // must already be set before init.
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(layoutId);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        return drawerLayout;
    }

    /*****************************************************************************************
     * Toggle icon
     *****************************************************************************************/

    public void animateToArrow() {
        // Resets the toggle to slide offset 0, then animates to 1. Once the animation ends,
        // onIconAnimationEnded shows the back arrow.
        drawerToggle.onDrawerSlideAnimation(drawerLayout, 0);
        getActionBarActivity().showDrawerIcon();
        animateIcon(0, 1);
    }

    public void animateToDrawerIcon() {
        drawerToggle.onDrawerSlideAnimation(drawerLayout, 1);
        getActionBarActivity().showDrawerIcon();
        animateIcon(1, 0);
    }

    /**
     * Runs a 300 ms decelerating animation from start to end and passes each value to the toggle.
     * When the last frame reaches the end value exactly, the slide offset is reported as 0, which
     * also reaches the listener, and the final icon is set.
     */
    protected void animateIcon(float start, final float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                drawerToggle.onDrawerSlideAnimation(drawerLayout, value);
                if (value == end) {
                    drawerToggle.onDrawerSlide(drawerLayout, 0);
                    onIconAnimationEnded(end);
                }
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    protected void onIconAnimationEnded(float value) {
        // An end value of 0 means the drawer icon; any other value (here 1) means the back arrow.
        if (value == 0)
            getActionBarActivity().showDrawerIcon();
        else
            getActionBarActivity().showBackArrow();
    }

    /*****************************************************************************************
     * Actions
     *****************************************************************************************/

    protected ActionBarDrawerToggle createDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                // firstTime is true only until the first close is recorded in preferences. The
                // pending navigation runs last, after the drawer is fully closed.
                onNavigationDrawerClosed(view, !sharedPreferenceCache.getBoolean("navigationDrawerClosed"));
                sharedPreferenceCache.putBoolean("navigationDrawerClosed", true);
                runNavigationRunnable();
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                // Setting this preference also stops openDrawerOnFirstStart from auto-opening on
                // later starts.
                onNavigationDrawerOpened(drawerView, !sharedPreferenceCache.getBoolean("navigationDrawerOpened"));
                sharedPreferenceCache.putBoolean("navigationDrawerOpened", true);
            }
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The call to super keeps the toggle's own icon animation in step with the drawer
                // before the listener is told.
                super.onDrawerSlide(drawerView, slideOffset);
                onNavigationDrawerSlide(drawerView, slideOffset);
            }
        };
        return drawerToggle;
    }

    public void setListener(NavigationDrawerListener listener) {
        this.listener = listener;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // True when the toggle consumed the home button to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        return false;
    }

    public void onPostCreate() {
        // Brings the toggle's indicator in line with the drawer's current open state. It needs the
        // toggle created by init.
        drawerToggle.syncState();
    }

    public void onNavigationDrawerOpened(View drawerView, boolean firstTime) {
        if (listener != null)
            listener.onOpened(drawerView, firstTime);
    }

    public void onNavigationDrawerClosed(View drawerView, boolean firstTime) {
        if (listener != null)
            listener.onClosed(drawerView, firstTime);
    }

    public void onNavigationDrawerSlide(View drawerView, float slideOffset) {
        if (listener != null)
            listener.onSlide(drawerView, slideOffset);
    }

    public void showDrawerIcon() {
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
    }

    public void hideDrawerIcon() {
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.syncState();
    }

    /*****************************************************************************************
     * Elements
     *****************************************************************************************/

    public void addImage(int resId) {
        addElement(new NavigationDrawerImage(activity, resId));
    }

    public void addImage(int resId, Class<?> activityClass) {
        NavigationDrawerImage image = new NavigationDrawerImage(activity, resId);
        image.setActivityClass(getActivity(), activityClass);
        addElement(image);
    }

    public void addImage(int resId, View.OnClickListener onClickListener) {
        NavigationDrawerImage image = new NavigationDrawerImage(activity, resId);
        image.setOnClickListener(onClickListener);
        addElement(image);
    }

    public void addItem(NavigationDrawerItem element) {
        // The counter advances for every item, even one that keeps its own id, so auto ids follow
        // position. For example, if the second item carries "news", the third still gets "3".
        // Elements passed straight to addElement are not counted.
        int id = Integer.parseInt(lastNavigationId) + 1;
        lastNavigationId = String.valueOf(id);
        if (element.getNavigationId() == null)
            element.setNavigationId(lastNavigationId);
        addElement(element);
    }

    public void addList(NavigationDrawerList list) {
        // A list goes through addItem, so it is counted and can be active like any item.
        addItem(list);
    }

    public void addDivider() {
        addElement(new NavigationDrawerDivider(activity));
    }

    public void addLabel(String title) {
        addElement(new NavigationDrawerLabel(activity, title));
    }

    public void addSpace(int space) {
        addElement(new NavigationDrawerSpace(activity, space));
    }

    public void addSpace(int portraitPixels, int landscapePixels) {
        addElement(new NavigationDrawerSpace(activity, portraitPixels, landscapePixels));
    }

    public void addElement(NavigationDrawerElement element) {
        if (element instanceof NavigationDrawerItem) {
            NavigationDrawerItem item = (NavigationDrawerItem) element;
            // Active state and the recorded active id are set before the element is inflated and
            // attached. Every element must also be a View, because it is cast when added to
            // rootView.
            if (isItemActive(item)) {
                item.setIsActive();
                activeNavigationId = item.getNavigationId();
            }
        }
        element.inflate(activity.getLayoutInflater());
        rootView.addView((View)element);
    }

    public boolean isItemActive(NavigationDrawerItem item) {
        return hasNavigationIdFromIntent(item);
    }

    public boolean hasNavigationIdFromIntent(NavigationDrawerItem item) {
        // Without a "navigationId" extra the default "1" is used, so the first auto-numbered item
        // is active on a plain launch. An item whose id is null never matches.
        String id = getActivity().getIntent().getStringExtra("navigationId");
        if (id == null)
            id = getDefaultNavigationId();
        return id.equals(item.getNavigationId());
    }

    public String getDefaultNavigationId() {
        return DEFAULT_NAVIGATION_ID;
    }

    public NavigationDrawerItem findItemByTag(String tag) {
        NavigationDrawerItemFinder finder = new NavigationDrawerItemFinder();
        // Each finder searches only the elements currently added under rootView.
        return finder.findItemByTag(rootView, tag);
    }

    public NavigationDrawerItem findItemByNavigationId(String navigationId) {
        NavigationDrawerItemFinder finder = new NavigationDrawerItemFinder();
        return finder.findItemByNavigationId(rootView, navigationId);
    }

    public NavigationDrawerItem findItemByActivityClassName(Class<?> activityClass) {
        NavigationDrawerItemFinder finder = new NavigationDrawerItemFinder();
        return finder.findItemByActivityClassName(rootView, activityClass);
    }

    public NavigationDrawerItem findFirstItem() {
        NavigationDrawerItemFinder finder = new NavigationDrawerItemFinder();
        return finder.findFirstItem(rootView);
    }

    public NavigationDrawerItem findActiveItem() {
        NavigationDrawerItemFinder finder = new NavigationDrawerItemFinder();
        return finder.findActiveItem(rootView);
    }

    /*****************************************************************************************
     * Navigation
     *****************************************************************************************/

    public void navigateTo(NavigationDrawerItem item) {
        item.navigateTo(getActivity());
    }

    public void navigateTo(Class<?> target) {
        navigateTo(new Intent(activity, target));
    }

    public void navigateTo(Class<?> target, String id) {
        navigateTo(new Intent(activity, target), id);
    }

    public void navigateTo(Intent intent, String id) {
        intent.putExtra("navigationId", id);
        navigateTo(intent);
    }

    public void navigateTo(Intent intent) {
        navigateTo(intent, false);
    }

    public void openBrowser(String url, String referrer) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The "referer" header is always attached here, even when referrer is null. Opening is
            // deferred until the drawer closes, like other navigation.
            Bundle headers = new Bundle();
            headers.putString("referer", referrer);
            intent.putExtra(Browser.EXTRA_HEADERS, headers);
            navigateTo(intent, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the last request before the drawer closes is kept; a new call replaces an earlier
     * pending one. Internal targets replace the task through Navigator.navigateTo, while external
     * ones start in a new task.
     */
    public void navigateTo(final Intent intent, final boolean startExternalApp) {
        navigationRunnable = new Runnable() {
            @Override
            public void run() {
                Navigator navigator = new Navigator();
                if (startExternalApp)
                    navigator.startExternalApp(activity, intent);
                else
                    navigator.navigateTo(getActivity(), intent);
            }
        };
        close();
    }

    public void navigateForward(Intent intent) {
        navigateForward(intent, false);
    }

    /**
     * Keeps the current screen on the back stack. Navigator copies this screen's navigation id
     * onto the intent if it has none.
     */
    public void navigateForward(final Intent intent, final boolean animate) {
        navigationRunnable = new Runnable() {
            @Override
            public void run() {
                new Navigator().navigateForward(getActivity(), intent, animate);
            }
        };
        close();
    }

    protected void runNavigationRunnable() {
        // The runnable is cleared after running, so a later close with no new request navigates
        // nowhere.
        if (navigationRunnable != null) {
            navigationRunnable.run();
            navigationRunnable = null;
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    public boolean onRestoreInstanceState(Bundle savedInstanceState) {
        return false;
    }

    /*****************************************************************************************
     * Actions
     *****************************************************************************************/

    public boolean openDrawerOnFirstStart() {
        return !sharedPreferenceCache.getBoolean("navigationDrawerOpened");
    }

    public void open() {
        drawerLayout.openDrawer(Gravity.START);
    }

    public void open(int delay) {
        // The open is posted on the layout's view queue after the delay, not done at once. init
        // relies on this for the first-start open.
        drawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.openDrawer(Gravity.START);
            }
        }, delay);
    }

    public boolean isOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void close() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    public void lock() {
        // LOCKED_CLOSED keeps the drawer shut and ignores swipes until unlock.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlock() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

}
