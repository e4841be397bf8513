/*
 * Shows the notification permission banner as a list row with a yes and a no button. Either button
 * records through NotificationPermissionManager that the banner was closed and posts a CloseEvent
 * on the main event bus. The yes button first asks the manager to request the permission from the
 * hosting fragment. The click listeners are attached in bind rather than in the constructor, so
 * each bind sets them again on the reused views.
 */
package de.jalnora.boersennews.notification.permission.banner;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.notification.permission.NotificationPermissionManager;

/**
 * The view holder that displays a {@link NotificationPermissionBanner}.
 */
public class NotificationPermissionBannerViewHolder extends RecyclerView.ViewHolder<NotificationPermissionBanner> {

    public static final int VIEW_TYPE = 999910;

    MaterialButton yesButton;
    MaterialButton noButton;

    NotificationPermissionManager notificationPermissionManager;

    public NotificationPermissionBannerViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        yesButton = view.findViewById(R.id.yes_button);
        noButton = view.findViewById(R.id.no_button);

        notificationPermissionManager = new NotificationPermissionManager();
    }

    protected void hideBanner() {
        notificationPermissionManager.setHasClosedBanner(getContext());
        EventSystem.getMainBus().post(new CloseEvent());
    }

    protected void requestPermission() {
        notificationPermissionManager.requestPermission(getFragment());
        // Runs after the request whatever the user answers, so the banner is closed and marked as
        // closed as soon as the dialog is triggered.
        hideBanner();
    }

    @Override
    public void bind(NotificationPermissionBanner banner) {
        yesButton.setOnClickListener(view -> requestPermission());
        noButton.setOnClickListener(view -> hideBanner());
    }

    /**
     * Carries no data; only its type, posted on the main bus, signals that the banner was closed.
     */
    public static class CloseEvent {
    }
}
