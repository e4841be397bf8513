/*
 * Shows one dialog for both creating and renaming a watchlist: a watchlist in the arguments means
 * rename mode, and no arguments means create mode. The static show methods build the fragment,
 * onCreateDialog fills the title and name field, and onStart attaches the real button handlers.
 * The confirm handler asks WatchlistManager to create or rename. Its callbacks show a toast and
 * close the dialog, and a create callback passed to show runs after a successful create.
 */
package de.jalnora.boersennews.market.watchlist.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.LoadHandling;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.dialog.AuthErrorDialog;
import de.jalnora.boersennews.market.watchlist.Watchlist;
import de.jalnora.boersennews.market.watchlist.WatchlistManager;
import de.jalnora.boersennews.user.UserLiveData;
import de.jalnora.boersennews.view.text.EditText;

import java.lang.ref.WeakReference;

import org.parceler.Parcels;

public class WatchlistNameDialog extends DialogFragment {
    @Nullable
    WeakReference<Success> createSuccessReference;
    @Nullable
    private Success createSuccess;
    EditText nameView;
    TextView titleView;
    WatchlistManager watchlistManager;

    /**
     * Create-mode entry with a no-op success callback, so it goes through the same login check as
     * the full overload.
     */
    public static void show(final Context context, final FragmentManager fragmentManager) {
        WatchlistNameDialog.show(context, fragmentManager, () -> { });
    }

    protected Watchlist getWatchlist() {
        // Returns null when no arguments were set, which is how the create-mode show methods leave
        // the fragment.
        if (getArguments() != null && getArguments().containsKey("watchlist")) {
            return Parcels.unwrap(getArguments().getParcelable("watchlist"));
        } else {
            return null;
        }
    }

    protected void onConfirmButtonClick() {
        final String name = nameView.getText().toString();
        final Watchlist watchlist = getWatchlist();

        // The typed text is sent unchanged. The dialog stays open until the manager's callback
        // calls onRenamed or onCreated.
        if (watchlist != null) {
            watchlistManager.renameWatchlist(getContext(), watchlist.getId(), name, this::onRenamed);
        } else {
            watchlistManager.createWatchlist(getContext(), name, this::onCreated);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Watchlist watchlist = getWatchlist();

        watchlistManager = WatchlistManager.get();
        LoadHandling.withDialog(this, watchlistManager.getLoader());
        setCancelable(true);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.watchlist_name_dialog, null);

        titleView = view.findViewById(R.id.title);
        nameView = view.findViewById(R.id.name);

        if (watchlist != null) {
            titleView.setText(R.string.rename_watchlist);
            nameView.setText(watchlist.getName());
        } else {
            titleView.setText(R.string.create_watchlist);
        }

        builder.setView(view);

        // The empty listeners here only create the buttons; their handlers are replaced in
        // onStart. A handler given to the builder would make AlertDialog close on click, before
        // the request has finished.
        builder.setPositiveButton(getString(R.string.save), (dialog, which) -> {});
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {});

        return builder.create();
    }

    protected void onCreated() {
        Toast.success(getContext(), R.string.watchlist_created);

        // Runs the caller's create callback before dismissing, if one was given and its weak
        // reference has not been cleared.
        if (createSuccessReference != null && createSuccessReference.get() != null) {
            createSuccessReference.get().onSuccess();
        }

        dismiss();
    }

    protected void onRenamed() {
        Toast.success(getContext(), R.string.watchlist_renamed);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // The buttons exist only once the AlertDialog has been created and shown, so they are
            // wired here rather than in onCreateDialog.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onConfirmButtonClick());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> dismiss());

            Keyboard.showDelayed(nameView);
        }
    }

    public static void show(final Context context, final FragmentManager fragmentManager, @Nullable final Success createSuccess) {
        // A logged-out user may create a watchlist only while having none. A count of 0 opens the
        // dialog, and any other count shows the login error instead.
        final boolean showWatchlistError = !UserLiveData.getInstance().isLoggedIn() && WatchlistManager.get().getWatchlistCount() != 0;
        if (showWatchlistError) {
            AuthErrorDialog.with(context).show(
                    context.getString(R.string.create_watchlist_auth_title),
                    context.getString(R.string.create_watchlist_auth_message));
        } else {
            WatchlistNameDialog dialog = new WatchlistNameDialog();

            if (createSuccess != null) {
                dialog.createSuccess = createSuccess;
                dialog.createSuccessReference = new WeakReference<>(createSuccess);
            }

            dialog.show(fragmentManager, "watchlistNameDialog");
        }
    }

    public static void show(final FragmentManager fragmentManager, Watchlist watchlist) {
        final WatchlistNameDialog dialog = new WatchlistNameDialog();
        final Bundle bundle = new Bundle();

        // Rename mode skips the login check and passes the watchlist through the arguments, where
        // getWatchlist finds it again after the fragment is recreated.
        bundle.putParcelable("watchlist", Parcels.wrap(watchlist));

        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "watchlistNameDialog");
    }
}
