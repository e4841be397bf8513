/*
 * Passes notice changes to a listener only while a lifecycle owner is started. observe attaches a
 * new observable to the owner's lifecycle. ON_START registers it with the main event bus and
 * ON_STOP unregisters it, so events posted while stopped are not delivered.
 */
package de.jalnora.boersennews.home.notice;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.event.EventSystem;
import com.squareup.otto.Subscribe;

public class HomeNoticeObservable implements LifecycleObserver {

    OnChangeListener listener;

    public HomeNoticeObservable(OnChangeListener listener) {
        this.listener = listener;
    }

    public static HomeNoticeObservable observe(LifecycleOwner lifecycleOwner, OnChangeListener listener) {
        HomeNoticeObservable observable = new HomeNoticeObservable(listener);
        lifecycleOwner.getLifecycle().addObserver(observable);
        return observable;
    }

    /**
     * The event carries no data, so the listener has to read the current notice itself.
     */
    @Subscribe
    public void onHomeNoticeChanged(HomeNoticeChangedEvent event) {
        listener.onHomeNoticeChanged();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        EventSystem.getMainBus().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        EventSystem.getMainBus().unregister(this);
    }

    public interface OnChangeListener {
        void onHomeNoticeChanged();
    }

}
