/*
 * Dialog for creating a label or editing and deleting an existing one, where a null label marks
 * creation. The label travels in the fragment arguments, is read back in onCreate, and decides
 * which controls initView shows and whether save adds or edits through the label manager. The
 * chosen color lives only in the color view's background tint, which the picker writes and save
 * reads. Manager callbacks close the dialog, and after an edit or delete the watchlist's active
 * label filter is brought in line with the change.
 */
package de.jalnora.boersennews.market.watchlist.label.edit;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.link.LinkView;
import com.galdato.serenity4.view.toast.Toast;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.watchlist.WatchlistLiveData;
import de.jalnora.boersennews.market.watchlist.label.LabelColorConverter;
import de.jalnora.boersennews.market.watchlist.label.WatchlistLabel;
import de.jalnora.boersennews.market.watchlist.label.WatchlistLabelManager;
import de.jalnora.boersennews.network.LoadHandling;
import de.jalnora.boersennews.view.picker.SimpleColorPicker;
import de.jalnora.boersennews.view.text.EditText;

public class WatchlistLabelEditDialog extends DialogFragment {
	WatchlistLabel watchlistLabel;
	WatchlistLabelManager watchlistLabelManager;
	EditText nameView;
	View colorView;

	public static WatchlistLabelEditDialog newLabel() {
		return new WatchlistLabelEditDialog();
	}

	public static WatchlistLabelEditDialog with(WatchlistLabel watchlistLabel) {
		WatchlistLabelEditDialog fragment = new WatchlistLabelEditDialog();
		Bundle arguments = new Bundle();
		// The key must match the one loadArguments reads; newLabel sets no arguments, so the label
		// stays null there.
		arguments.putSerializable("watchlistLabel", watchlistLabel);
		fragment.setArguments(arguments);

		return fragment;
	}

	protected void deleteLabel() {
		String oldName = watchlistLabel.getName();
		// The label is deleted by its stored name, not by id, regardless of what the text
		// field currently holds.
		watchlistLabelManager.deleteLabel(oldName, this::onLabelDeleted);
	}

	protected int getSelectedColor() {
		// Reads back the tint set in initView or onColorPicked, so initView must have run before
		// this is called.
		return colorView.getBackgroundTintList().getDefaultColor();
	}

	protected void initManagers() {
		this.watchlistLabelManager = WatchlistLabelManager.get();
		LoadHandling.withDialog(this, watchlistLabelManager.getLoader());
	}

	public View initView() {
		LabelColorConverter labelColorConverter = LabelColorConverter.with(getContext());
		// Inflated without a parent because the AlertDialog builder attaches it through setView.
		View dialogView = getLayoutInflater().inflate(R.layout.watchlist_label_edit_dialog, null);
		nameView = dialogView.findViewById(R.id.label_name);
		colorView = dialogView.findViewById(R.id.color);

		LinkView colorLink = dialogView.findViewById(R.id.color_link);
		colorView.setOnClickListener(view -> onColorLinkClick());
		colorLink.setOnClickListener(view -> onColorLinkClick());

		LinkView deleteLink = dialogView.findViewById(R.id.delete_link);
		deleteLink.setOnClickListener(view -> onDeleteClick());
		// Delete is offered only for an existing label that reports itself deletable.
		deleteLink.setVisibility(isNewLabel() || !watchlistLabel.isDeletable() ? View.GONE : View.VISIBLE);

		// The info text shows only for an existing label that cannot be edited.
		dialogView.findViewById(R.id.info_text).setVisibility(isNewLabel() || watchlistLabel.isEditable() ? View.GONE : View.VISIBLE);

		if (isNewLabel()) {
			// New labels start from the converter's default color, mapped to its picker color.
			int color = labelColorConverter.picker(labelColorConverter.defaultColor());
			colorView.setBackgroundTintList(ColorStateList.valueOf(color));
		} else {
			nameView.setText(watchlistLabel.getName());

			if (!watchlistLabel.isEditable()) {
				// A non-editable label keeps its name fixed and greyed, but its color can still be
				// picked.
				nameView.setEnabled(false);
				nameView.setTextColor(ContextCompat.getColor(getContext(), R.color.beta_text));
			}

			int color = labelColorConverter.picker(watchlistLabel.getColor());
			colorView.setBackgroundTintList(ColorStateList.valueOf(color));
		}

		return dialogView;
	}

	protected boolean isNewLabel() {
		return watchlistLabel == null;
	}

	protected void loadArguments() {
		Bundle arguments = getArguments();
		// Absent arguments leave the label null, which puts the dialog in create mode.
		this.watchlistLabel = arguments != null ? (WatchlistLabel) arguments.getSerializable("watchlistLabel") : null;
	}

	protected void onCancelClick() {
		Keyboard.hide(nameView);
		this.dismiss();
	}

	protected void onColorLinkClick() {
		Keyboard.hide(nameView);

		SimpleColorPicker.with(getActivity(), this::onColorPicked)
				.fadeColors(true)
				.setSelectedColor(getSelectedColor())
				.show();
	}

	protected void onColorPicked(int color) {
		colorView.setBackgroundTintList(ColorStateList.valueOf(color));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the loaded label and manager across configuration changes.
		setRetainInstance(true);
		// Arguments must be loaded first, since initView and the title depend on the label.
		loadArguments();
		initManagers();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = initView();

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setTitle(watchlistLabel != null ? R.string.edit_label : R.string.new_label);
		alertBuilder.setView(dialogView);
		// Null listeners here only create the buttons; onStart replaces them so a tap does not
		// dismiss the dialog by itself before the manager call returns.
		alertBuilder.setPositiveButton(R.string.save, null);
		alertBuilder.setNegativeButton(R.string.cancel, null);
		alertBuilder.setCancelable(true);

		return alertBuilder.create();
	}

	protected void onDeleteClick() {
		Keyboard.hide(nameView);

		String titleFormat = getString(R.string.delete_label_confirm);
		// The confirmation text fills %name% with the stored name, and deleteLabel runs only once
		// the user confirms.
		String titleText = titleFormat.replace("%name%", watchlistLabel.getName());

		ConfirmDialog.show(getContext(), R.string.delete_label, titleText, this::deleteLabel);
	}

	protected void onLabelChanged() {
		updateWatchlistFilter(false);

		dismiss();
	}

	protected void onLabelCreated() {
		Toast.success(getContext(), R.string.create_label_success);
		// No filter update here: updateWatchlistFilter reads the label, which is null for a new
		// one.
		dismiss();
	}

	protected void onLabelDeleted() {
		updateWatchlistFilter(true);

		Toast.success(getContext(), R.string.delete_label_success);
		dismiss();
	}

	protected void onSaveClick() {
		Keyboard.hide(nameView);
		String name = nameView.getText().toString();
		int color = getSelectedColor();

		if (isNewLabel()) {
			// Neither branch dismisses directly; the dialog stays open until the manager invokes
			// the callback.
			watchlistLabelManager.addLabel(name, color, this::onLabelCreated);
		} else {
			watchlistLabelManager.editLabel(watchlistLabel.getId(), name, color, this::onLabelChanged);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog's buttons exist only once it is shown, which is why the listeners are
		// attached here rather than in onCreateDialog.
		AlertDialog dialog = (AlertDialog) getDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> onCancelClick());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> onSaveClick());

		if (isNewLabel()) {
			// Only new labels raise the keyboard automatically, as their name field starts empty.
			Keyboard.showDelayed(nameView);
		}
	}

	public void show(FragmentManager fragmentManager) {
		// Any exception from showing is printed and swallowed, so a failed show leaves no dialog
		// and no crash.
		try {
			show(fragmentManager, "LabelEditDialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void updateWatchlistFilter(boolean isDeleted) {
		WatchlistLabel filteredLabel = WatchlistLiveData.getInstance().getFilteredLabel();

		// Acts only when the watchlist is filtered by this same label id: on edit the filter gets
		// a fresh label built from the current name and the picked color as hex, on delete the
		// filter is cleared.
		if (filteredLabel != null && filteredLabel.getId() == watchlistLabel.getId()) {
			WatchlistLabel newLabel = WatchlistLabel.with(
					watchlistLabel.getId(),
					nameView.getText().toString(),
					LabelColorConverter.with(getContext()).hex(getSelectedColor())
			);
			WatchlistLiveData.getInstance().setFilteredLabel(isDeleted ? null : newLabel);
		}
	}

}
