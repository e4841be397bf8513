/*
 * Dialog that previews the saved chart image and offers two ways to share it. One sends the image
 * with the instrument's share message through ShareManager; the other explains in-app sharing and
 * offers a shortcut to the instrument's discussions. The instrument is restored from the arguments
 * in onCreateDialog, and both actions log a tracking event and dismiss the dialog.
 */
package de.jalnora.boersennews.market.chart.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.media.share.ShareManager;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.instrument.Instrument;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.tracking.Tracker;

import org.parceler.Parcels;

public class ChartShareDialog extends DialogFragment {
    Instrument instrument;
    Tracker tracker;
    ChartMemory chartMemory = ChartMemory.getInstance();

    /**
     * Fragments are recreated through this public no-argument constructor, so nothing
     * instrument-specific is set here.
     */
    public ChartShareDialog() {
        tracker = Tracker.with(getContext());
    }

    public static void show(FragmentManager fragmentManager, Instrument instrument) {
        ChartShareDialog dialog = new ChartShareDialog();
        // The instrument travels in the arguments, so a recreated dialog still has it.
        Bundle arguments = new Bundle();
        arguments.putParcelable("instrument", Parcels.wrap(instrument));
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, "chartShareDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        instrument = Parcels.unwrap(getArguments().getParcelable("instrument"));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.chart_share_dialog, null);
        ImageView screenshotImage = view.findViewById(R.id.screenshot);
        MaterialButton internalShareButton = view.findViewById(R.id.internal_share_button);
        MaterialButton externalShareButton = view.findViewById(R.id.external_share_button);

        // The preview is read from the file ChartMemory wrote, loaded at its preview size.
        screenshotImage.setImageBitmap(chartMemory.getChartImagePreview(getContext()));
        internalShareButton.setOnClickListener(v -> onInternalShare());
        externalShareButton.setOnClickListener(v -> onExternalShare());

        builder.setView(view);

        return builder.create();
    }

    protected void onExternalShare() {
        tracker.trackEvent("chart_share", "external_share", "selected");
        ShareManager.get().share(getContext(), instrument.getShareMessage(getContext()), chartMemory.getChartImageUri(getContext()));
        // Clears the saved-chart flag after handing off the URI; the file itself is not deleted.
        chartMemory.removeChart();
        dismiss();
    }

    protected void onInternalShare() {
        tracker.trackEvent("chart_share", "internal_share", "selected");

        // The fragment manager and context are read now because this dialog is dismissed right
        // after the alert opens, and the discussions callback runs later, after this fragment is
        // gone.
        FragmentManager fragmentManager = ((SerenityActivity)getActivity()).getTabFragmentManager();
        Context context = getContext();

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.chart_share_internal)
                .setMessage(R.string.chart_share_internal_description)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.discussions, (dialogInterface, i) -> {
                    Navigator.get().openInstrumentTopicList(context, fragmentManager, instrument, true);
                })
                .show();

        dismiss();
    }
}
