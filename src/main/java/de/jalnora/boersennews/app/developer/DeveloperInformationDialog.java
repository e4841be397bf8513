package de.jalnora.boersennews.app.developer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.BrowserManager;

/**
 * Show dialog with developer information
 */
public class DeveloperInformationDialog extends DialogFragment {
    
    /**
     * Show dialog with developer information.
     */
    public static void show(Activity activity) {
        // The tag names the fragment in the activity's fragment manager.
        new DeveloperInformationDialog().show(activity.getFragmentManager(), "developerInformationDialog");
    }
    
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        setCancelable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // Create dialog view from layout xml
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.developer_information_dialog, null);
        // The whole dialog view is clickable, not just the logo, so a tap anywhere in the layout
        // opens the homepage.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeveloperInformationDialog.this.onLogoClick();
            }
        });
        builder.setView(dialogView);
        
        // Native button that just closes the dialog but does nothing else (OK)
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            // Do nothing
            }
        });
        // Empty action in here overwritten after the dialog is shown (more information)
        builder.setNeutralButton(R.string.more, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            // Do nothing
            }
        });
        
        return builder.create();
    }
    
    /**
     * Called when a more information button is clicked.
     */
    protected void onMoreInformationButtonClick() {
        // just open the url
        openHomepage();
    }
    
    /**
     * Called when the logo is clicked.
     */
    protected void onLogoClick() {
        // just open the url
        openHomepage();
    }
    
    /**
     * Opens the developer homepage.
     */
    protected void openHomepage() {
        // Opens the homepage from the string resource in a Chrome Custom Tab tinted with the main
        // dark colour; needs an attached activity.
        new BrowserManager().openChromeCustomTab(getActivity(), getString(R.string.developer_homepage), null, R.color.galdato_main_dark);
    }
    
    /**
     * Close the dialog on done.
     */
    protected void onDoneButtonClick() {
        dismiss();
    }
    
    /**
     * Set listeners for this dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        
        // cast to alert dialog
        AlertDialog dialog = (AlertDialog) getDialog();
        // getDialog() can be null when the fragment has no dialog, so the buttons are only rewired
        // when one exists.
        if (dialog != null) {
            // override positive button (just closes that)
            final Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // Replacing the listener on the button view keeps AlertDialog from dismissing on its
            // own; dismissal happens only through onDoneButtonClick.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDoneButtonClick();
                }
            });
            
            // override neutral button (just opens the homepage but does not close the dialog)
            final Button neutralButton = dialog.getButton(Dialog.BUTTON_NEUTRAL);
            // Because this listener replaces the builder's one, a click on "more" opens the
            // homepage and leaves the dialog open.
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreInformationButtonClick();
                }
            });
        }
    }
}
