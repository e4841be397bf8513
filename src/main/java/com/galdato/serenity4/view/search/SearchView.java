/*
 * Wraps an inflated text field as a search box and turns its touches, edits and keyboard actions
 * into three callback interfaces. init inflates the layout, finds the field and installs two
 * defaults. A release on the field's right drawable clears the query and refocuses, and the
 * keyboard's search action hides the keyboard. Callers replace those defaults through the setters,
 * since each setter overwrites the field's single touch or editor-action listener.
 */
package com.galdato.serenity4.view.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;

public class SearchView extends FrameLayout {
	AppCompatEditText editText;

	OnQueryChangeListener onQueryChangeListener;


	// ===== Interfaces ====================================================================================================================================================================
	public interface OnCancelClickListener {
		void onCancelClick();
	}
	public interface OnQueryChangeListener {
		void onQueryChange(String query);
	}
	public interface OnQuerySubmitListener {
		void onQuerySubmit(String query);
	}
	// =====================================================================================================================================================================================


	// ===== Constructors ==================================================================================================================================================================
	public SearchView(Context context) {
		super(context);

		init();
	}
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}
	public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}
	// =====================================================================================================================================================================================


	// ===== Public ========================================================================================================================================================================
	public void clearQuery() {
		// When the field held text, clearing it makes any watcher from setOnQueryChangeListener
		// report an empty string first, so that listener then also receives null here.
		editText.getText().clear();

		if (onQueryChangeListener != null) {
			onQueryChangeListener.onQueryChange(null);
		}
	}
	public void defocus() {
		// The cast needs this view to have been created with an Activity context; any other
		// context type throws ClassCastException.
		Keyboard.hide((Activity) getContext());
	}
	public void focus() {
		Keyboard.show(editText);
	}
	public String getQuery() {
		return editText.getText().toString();
	}
	public void setHint(String hint, boolean autoFill) {
		editText.setHint(hint);

		// Autofill importance exists only from API 26 (O); older devices just get the hint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (autoFill) {
				editText.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_YES);
			} else {
				editText.setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
			}
		}
	}
	@SuppressLint("ClickableViewAccessibility")
	public void setOnCancelClickListener(@NonNull OnCancelClickListener listener) {
		editText.setOnTouchListener((v, event) -> {
							   // Example: width 600, right padding 24 and a 48-wide drawable give
							   // 528, so a release at x 528 or more counts as a cancel tap.
							   // getCompoundDrawables()[2] must be non-null, so the field needs a
							   // right drawable. Returning true consumes the release so the field
							   // does not handle it.
							   if (event.getAction() == MotionEvent.ACTION_UP) {
								   // Index 2 is the right compound drawable
								   if (event.getX() >= (editText.getWidth() - editText.getPaddingRight() - editText.getCompoundDrawables()[2].getBounds().width())) {
									   listener.onCancelClick();

									   return true;
								   }
							   }

							   return false;
						   });
	}
	public void setOnQueryChangeListener(@NonNull OnQueryChangeListener onQueryChangeListener) {
		this.onQueryChangeListener = onQueryChangeListener;

		// Each call adds another watcher and none are removed, so after two calls both listeners
		// hear every edit; each watcher calls the listener passed in with its own call, not the
		// field.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				onQueryChangeListener.onQueryChange(s.toString());
			}
		});
	}
	public void setOnQuerySubmitListener(@NonNull OnQuerySubmitListener listener) {
		editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
			// Only the search action is consumed; other actions return false and keep their
			// default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				listener.onQuerySubmit(getQuery());

				return true;
			}

			return false;
		});
	}
	public void setQuery(String query) {
		// Setting text runs the watchers, so any query-change listener is told the new query.
		editText.setText(query);
	}
	// =====================================================================================================================================================================================


	// ===== Protected =====================================================================================================================================================================
	protected void init() {
		// Attaching to this view makes the layout its child, so findViewById below can reach the
		// field.
		LayoutInflater.from(getContext()).inflate(R.layout.search_view, this, true);

		editText = findViewById(R.id.query);

		// The two defaults go in only after editText is set, because their setters install
		// listeners on it.
		initOnCancelClickListener();
		initOnQuerySubmitClickListener();
	}
	protected void initOnCancelClickListener() {
		setOnCancelClickListener(() -> {
			clearQuery();
			focus();
		});
	}
	protected void initOnQuerySubmitClickListener() {
		setOnQuerySubmitListener(query -> defocus());
	}
	// =====================================================================================================================================================================================
}
