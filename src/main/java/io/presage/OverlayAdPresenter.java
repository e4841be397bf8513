/*
 * Shows overlay ads over an activity through a session, an overlay container and an ad controller
 * that it owns and recreates together. show takes the first fitting ad as the main ad, stores the
 * scaled size, and either loads that ad or, for a delegated ad, hands it to the delegate and shows
 * the next ad without attaching. When the controller asks for the next ad, resetAndShow builds a
 * fresh set of all three and reapplies the stored size.
 */
package io.presage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class OverlayAdPresenter {

    private final List<String> tags;
    private final List<Class<? extends Activity>> activityClasses;
    private final AdControllerFactory factory;
    private final AdDelegate adListener;
    private final Application application;
    private AdSize stats;
    private OverlaySession session;
    private OverlayContainer overlay;
    private AdController adController;
    private boolean busy;
    private ActivityMatchers helper;

    private OverlayAdPresenter(Application application, List<String> tags, List<? extends Class<? extends Activity>> activityClasses, AdDelegate adListener, OverlaySession session, OverlayContainer overlay, AdControllerFactory factory) {
        this.application = application;
        this.tags = tags;
        this.activityClasses = (List<Class<? extends Activity>>) (List) activityClasses;
        this.adListener = adListener;
        this.session = session;
        this.overlay = overlay;
        this.factory = factory;
        this.helper = new ActivityMatchers();
        this.stats = new AdSize((byte) 0);
        this.overlay.setContainsOverlayAd(true);
        this.adController = this.createController();
    }

    /**
     * The close callback calls close, so an ad closing from the controller also stops the session
     * and clears busy.
     */
    private final AdController createController() {
        AdController created = this.factory.create(this.application, this.overlay);
        created.setDisplayCallback(new BasicAdCallback());
        created.setCloseCallback(new AdCallback() {
            @Override
            public final void onEvent(OverlayContainer overlay, AdController controller) {
                OverlayAdPresenter.this.close();
            }
        });
        created.setNextAdHandler(new NextAdHandler(new ShowNextAdReference(this)));
        return created;
    }

    public final void pause() {
        this.session.pause();
    }

    /**
     * Stops the session, empties the container and resets the controller, keeping all three
     * objects for reuse; busy becomes false.
     */
    public final void close() {
        this.session.stop();
        this.overlay.clear();
        this.busy = false;
        this.adController.reset();
    }

    public final boolean isBusy() {
        return this.busy;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void show(Activity activity, int width, int height, List<AdItem> fitting) {
        this.busy = true;

        try {
            AdItem mainAd = fitting.remove(0);
            SiblingAds.track(fitting);
            this.stats.setWidth(Dimensions.scale(width));
            this.stats.setHeight(Dimensions.scale(height));
            this.adController.setSize(Dimensions.scale(width), Dimensions.scale(height));
            // For a regular ad the remaining items become its siblings and the view is attached; a
            // delegated ad goes to the delegate with an empty sibling list.
            if (!mainAd.isDelegated()) {
                this.showAd(mainAd, fitting, activity, true);
                return;
            }
            this.adListener.handle(this.application, mainAd, new ArrayList());
            if (!fitting.isEmpty()) {
                // The first remaining ad is shown but stays in its own sibling list, and attach is
                // false, so the session is not attached to the activity here.
                this.showAd(Lists.first(fitting), fitting, activity, false);
            }

        } catch (Throwable e) {
            // Any error while showing resets everything, busy included.
            this.close();
        }
    }

    public OverlayAdPresenter(Application application, List tags, List activityClasses, AdDelegate adListener) {
        this(application, tags, activityClasses, adListener, new OverlaySession(application), new OverlayContainer(application.getApplicationContext()), new AdControllerFactory(adListener));
    }

    /**
     * Does nothing when the session holds no activity; otherwise the new container gets the
     * application itself, and the size kept in stats is reapplied to the new controller.
     */
    private final void resetAndShow(AdItem ad, List<AdItem> siblings) {
        Activity activity = this.session.getActivity();
        if (activity != null) {
            this.session.stop();
            this.session = new OverlaySession(this.application);
            this.overlay = new OverlayContainer(this.application);
            this.overlay.setContainsOverlayAd(true);
            this.adController = this.createController();
            this.adController.setSize(this.stats.getWidth(), this.stats.getHeight());
            this.showAd(ad, siblings, activity, true);
        }
    }

    /**
     * Loads the ad, sets which activities the session matches, attaches only when asked, then
     * stops and restarts the session with the current container and controller.
     */
    private final void showAd(AdItem ad, List<AdItem> siblings, Activity activity, boolean attach) {
        this.adController.load(ad, siblings);
        this.session.setActivityMatcher(ActivityMatchers.create(activity, this.tags, this.activityClasses));
        if (attach) {
            this.session.attach(activity, this.overlay, this.adController);
        }

        this.session.stop();
        this.session.start(this.overlay, this.adController);
    }

    // Function reference to showNextAd, handed to the controller to show the following ad
    static final class ShowNextAdReference
            extends BoundFunctionReference
            implements TwoArgFunction {
        /**
         * The 2 is the arity passed to the base reference, and the presenter becomes the bound
         * receiver.
         */
        ShowNextAdReference(OverlayAdPresenter presenter) {
            super(2, presenter);
        }

        /**
         * Casts the two arguments to an ad and its siblings and runs resetAndShow on the bound
         * presenter.
         */
        @Override
        public final Object invoke(Object first, Object second) {
            AdItem ad = (AdItem) first;
            List<AdItem> siblings = (List<AdItem>) second;
            ((OverlayAdPresenter) this.receiver).resetAndShow(ad, siblings);
            return VoidResult.INSTANCE;
        }

        @Override
        public final DeclarationContainer getOwner() {
            return ClassReflection.forClass(OverlayAdPresenter.class);
        }

        @Override
        public final String getName() {
            return "showNextAd";
        }

        @Override
        public final String getSignature() {
            return "showNextAd(Lio/presage/common/network/models/Ad;Ljava/util/List;)V";
        }
    }
}
