/*
 * Shows a QR code image in an alert dialog. The static factories either build a chart image URL
 * from text through QrCodeManager or take a URL directly, and store it in the fragment arguments
 * under "imageUrl". onCreateDialog reads the URL back and has Picasso load it into an ImageView.
 * On dismissal, onDismiss notifies the host activity if it implements Callback.
 */
package serenity.qrcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import serenity.R;

public class QrCodeDialog
        extends DialogFragment
{
    /**
     * Implementing this is optional for the host activity, since onDismiss checks for it at
     * runtime.
     */
    public static interface Callback {
        public void onQrCodeDialogDismiss();
    }

    /**
     * Create dialog with specified QR code content
     */
    public static QrCodeDialog createWithCode(String code) {
        QrCodeManager manager = new QrCodeManager();
        // The content is URL-encoded into the query, so the QR image holds the code unchanged.
        String image = manager.createQrImageUrl(code);
        return createWithImage(image);
    }

    /**
     * Create dialog with specified QR image url
     */
    public static QrCodeDialog createWithImage(String imageUrl) {
        QrCodeDialog dialog = new QrCodeDialog();
        Bundle args = new Bundle();
        // The URL lives in the arguments rather than a field, so it survives when the framework
        // recreates the fragment.
        args.putString("imageUrl", imageUrl);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Get image URL
     */
    protected String getImageUrl() {
        Bundle args = getArguments();
        // This relies on the dialog being built through a factory, because getArguments is null
        // otherwise.
        return args.getString("imageUrl");
    }

    /**
     * Create dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Image view
        ImageView image = new ImageView(getActivity());
        // Matching the parent width with a wrap-content height while keeping the aspect ratio
        // scales the square QR image to the dialog width.
        image.setAdjustViewBounds(true);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(layout);
        // The view starts empty. Picasso shows the wait drawable while loading and the error
        // drawable if the download fails.
        builder.setView(image);

        // Load image from URL
        Picasso.get()
               .load(getImageUrl())
               .placeholder(R.drawable.qrcode_wait)
               .error(R.drawable.qrcode_error)
               .into(image);

        // Button
        builder.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // dismiss() leads into onDismiss, so the Done button also triggers the callback.
                dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Dismiss dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // instanceof is false for a null activity, so a detached dialog skips the callback.
        if (getActivity() instanceof Callback) {
            ((Callback)getActivity()).onQrCodeDialogDismiss();
        }
    }

    /**
     * Show dialog
     */
    public void show(Activity activity) {
        try {
            // Exceptions from showing, such as a state that is already saved, are printed and the
            // dialog simply does not appear.
            show(activity.getFragmentManager(),null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
