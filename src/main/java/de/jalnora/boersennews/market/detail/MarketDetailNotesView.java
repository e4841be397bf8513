/*
 * Compound view that shows an instrument's notes, collapsed to three lines and expanded on tap,
 * with an edit icon that opens the notes editor. Every constructor inflates the layout and binds
 * the child views through init. update then fills in the text and wires the click listeners from a
 * MarketDetail and its hosting fragment.
 */
package de.jalnora.boersennews.market.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.button.RoundIcon;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.market.notes.InstrumentNotes;
import de.jalnora.boersennews.navigation.Navigator;

public class MarketDetailNotesView extends LinearLayout {

	static final int MAX_LINES = 3;

	/**
	 * Line count so large that it acts as unlimited for the expanded state.
	 */
	static final int MAX_LINES_UNLIMITED = 10000;

	RoundIcon editIcon;

	View layout;

	TextView notesView;

	public MarketDetailNotesView(Context context) {
		super(context);
		init();
	}

	public MarketDetailNotesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarketDetailNotesView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	protected void init() {
		inflate(getContext(), R.layout.market_detail_notes_view, this);
		layout = findViewById(R.id.layout);
		notesView = findViewById(R.id.notes);
		editIcon = findViewById(R.id.edit_icon);
	}

	/**
	 * Hides the keyboard before navigating, and also passes the fragment itself to the navigator.
	 */
	protected void onEditIconClick(Fragment fragment, InstrumentNotes instrumentNotes) {
		Keyboard.hide(fragment);
		Navigator.get().openInstrumentNotes(fragment.getFragmentManager(), instrumentNotes, fragment);
	}

	protected void toggleNotesLength() {
		// Only exactly MAX_LINES counts as collapsed, so any other starting value makes the first
		// tap collapse the text.
		if (notesView.getMaxLines() == MAX_LINES) {
			notesView.setMaxLines(MAX_LINES_UNLIMITED);
		} else {
			notesView.setMaxLines(MAX_LINES);
		}
	}

	public void update(MarketDetail marketDetail, Fragment fragment) {
		if (marketDetail.getNotes().hasNotes()) {
			notesView.setText(marketDetail.getNotes().getNotes());
			// The toggle listener is set only when real notes exist; the placeholder branch leaves
			// the listener as it was.
			layout.setOnClickListener((view) -> toggleNotesLength());
		} else {
			notesView.setText(getContext().getText(R.string.instrument_notes_placeholder));
		}
		// Without a fragment the edit icon gets no listener, since opening the editor needs the
		// fragment's manager.
		if (fragment != null) {
			editIcon.setOnClickListener((view) -> onEditIconClick(fragment, marketDetail.getNotes()));
		}
	}
}
