/*
 * Shows a dialog fragment with the developer information layout and two buttons. Tapping the
 * layout or the neutral "more" button opens the developer homepage in a Chrome custom tab through
 * BrowserManager. The positive button only closes the dialog. The builder gets empty button
 * listeners, and onStart replaces them on the button views once the dialog exists. Because of
 * that, "more" leaves the dialog open and the done button has to call dismiss itself.
 */
package com.galdato.serenity4.app.developer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.navigation.BrowserManager;

public class DeveloperInformationDialog extends DialogFragment {

    public static void show(FragmentManager fragmentManager) {
        // The fixed tag names this fragment in the fragment manager.
        DeveloperInformationDialog dialog = new DeveloperInformationDialog();
        dialog.show(fragmentManager, "developerInformationDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.developer_information_dialog, null);
        // The listener is set on the root of the inflated layout, so a tap anywhere on the content
        // opens the homepage, not only a tap on the logo.
        view.setOnClickListener(e -> onLogoClick());

        builder.setView(view);
        // the button actions are assigned in onStart
        builder.setPositiveButton(getString(R.string.ok), (d, i) -> {
        });
        // The positive and neutral buttons must be declared here even with empty listeners,
        // because the dialog only creates buttons that the builder declared.
        builder.setNeutralButton(R.string.more, (d, i) -> {
        });

        return builder.create();
    }

    protected void onDoneButtonClick() {
        dismiss();
    }

    protected void onLogoClick() {
        openHomepage();
    }

    protected void onMoreInformationButtonClick() {
        openHomepage();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        // getDialog() is null when the fragment has no dialog, and the AlertDialog only has its
        // buttons after it is shown, which is why this wiring waits until onStart.
        if (dialog != null) {
            Button doneButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // A listener set on the button view takes the place of the dialog's own handler, which
            // would close the dialog automatically, so this one calls dismiss.
            doneButton.setOnClickListener(e -> onDoneButtonClick());
            Button aboutButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            aboutButton.setOnClickListener(e -> onMoreInformationButtonClick());
        }
    }

    protected void openHomepage() {
        BrowserManager manager = new BrowserManager();
        String home = getString(R.string.developer_homepage);
        // The homepage address comes from a string resource, and the color resource is passed
        // along to style the custom tab.
        manager.openChromeCustomTab(getActivity(), home, R.color.galdato_dark);
    }

}
