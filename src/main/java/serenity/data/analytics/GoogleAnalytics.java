/*
 * Wraps the analytics library's Tracker behind a lazily created singleton that records screen
 * views and events under two fixed categories, "App event" and "User action". The constructor's
 * order matters: it first builds the tracker, then wraps the current default uncaught-exception
 * handler in an ExceptionHandler, and only then tries to attach an ExceptionParser. That last step
 * has an effect only if the default handler at that moment is an ExceptionReporter. Every tracking
 * call funnels into track(), which builds an event hit from whichever fields are non-null.
 */
package serenity.data.analytics;

import android.content.Context;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import serenity.R;
import serenity.exception.ErrorHandler;
import serenity.exception.ExceptionHandler;
import serenity.exception.ExceptionParser;

public class GoogleAnalytics
{
    public final static String APP_EVENT = "App event";
    public final static String USER_ACTION = "User action";

    /**
     * Created on the first getInstance call and reused afterwards; the context given to later
     * calls is ignored.
     */
    public static GoogleAnalytics instance;

    Context context;
    Tracker tracker;

    public static GoogleAnalytics getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new GoogleAnalytics(context);
        }

        return instance;
    }

    protected GoogleAnalytics(Context context)
    {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
        this.tracker = createTracker();

        registerDefaultErrorHandler();
        registerExceptionParser();
    }

    public void trackScreen(String screenName)
    {
        // The screen name is set on the shared tracker, so it also stays attached to hits sent
        // later, not just to this view hit.
        this.tracker.setScreenName(screenName);
        this.tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public void trackAppEvent(String action)
    {
        // The action text is reused as the label, so trackAppEvent("sync") sends category "App
        // event", action "sync", label "sync".
        this.trackAppEvent(action, action);
    }

    public void trackAppEvent(String action, String label)
    {
        this.track(APP_EVENT, action, label, null);
    }

    public void trackUserAction(String action)
    {
        // Unlike trackAppEvent, the single-argument form sends no label at all.
        this.trackUserAction(action, null);
    }

    public void trackUserAction(String action, String label)
    {
        this.track(USER_ACTION, action, label, null);
    }

    /**
     * A null argument leaves that field out of the hit instead of sending an empty value; value is
     * boxed so that null can mean "no value".
     */
    public void track(String category, String action, String label, Long value)
    {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        if(category != null)
        {
            builder.setCategory(category);
        }

        if(action != null)
        {
            builder.setAction(action);
        }

        if(label != null)
        {
            builder.setLabel(label);
        }

        if(value != null)
        {
            builder.setValue(value);
        }

        this.tracker.send(builder.build());
    }

    /**
     * Returns the tracker with default configuration which can be used to track events and errors
     * @return tracker
     */
    public Tracker createTracker()
    {
        // Tracker settings come from the R.xml.analytics resource.
        Tracker tracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context)
            .newTracker(R.xml.analytics);

        tracker.enableAdvertisingIdCollection(false);
        // With exception reporting enabled, the library installs its own reporter as the default
        // uncaught handler, so it is already in place when the constructor's registration steps
        // run.
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(false);

        return tracker;
    }

    protected void registerDefaultErrorHandler()
    {
        this.registerErrorHandler(ErrorHandler.getInstance());
    }

    /**
     * Each call wraps whatever default handler is current, so calling this repeatedly nests
     * handlers one inside another.
     */
    public void registerErrorHandler(ErrorHandler handler)
    {
        ExceptionHandler exceptionHandler = new ExceptionHandler(
            this.tracker,
            Thread.getDefaultUncaughtExceptionHandler(),
            this.context
        );

        exceptionHandler.setErrorHandler(handler);

        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
    }

    protected void registerExceptionParser()
    {
        // Whatever the current default handler is gets inspected; any other type is left as it is.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        if(uncaughtExceptionHandler instanceof ExceptionReporter)
        {
            ExceptionReporter handler = (ExceptionReporter) uncaughtExceptionHandler;
            handler.setExceptionParser(new ExceptionParser());
        }
    }
}
