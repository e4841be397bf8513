/*
 * Provides a toolbar view for a single-field editing screen, with back, save and title views
 * inflated from a layout. The host fragment calls register to bind the fragment, the field name
 * and the EditText, and hooks system back presses to the toolbar. Both the back icon and the
 * system back press go through onBackClick: it leaves directly when nothing changed and otherwise
 * shows a decision dialog. Saving sends the field name and current text back as a result, then
 * pops the fragment. Every handler uses the bound fragment, so register must run before any click
 * is handled.
 */
package de.jalnora.boersennews.blog.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdato.serenity4.app.dialog.DecisionDialog;
import com.galdato.serenity4.app.fragment.ResultNotifier;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;

import de.jalnora.boersennews.R;

public class FieldInputToolbar extends FrameLayout implements BackStack.Item {
    View backIcon, saveIcon;
    TextView titleView;

    FieldInputFragment fragment;

    FieldInput.Name fieldName;
    EditText editText;

    public FieldInputToolbar(Context context) {
        super(context);
        init();
    }

    public FieldInputToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FieldInputToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must run before the listeners are attached, because initClickListeners reads the
     * views that initLayout looks up.
     */
    protected void init() {
        initLayout();
        initClickListeners();
    }

    protected void initClickListeners() {
        backIcon.setOnClickListener(v -> onBackClick());
        saveIcon.setOnClickListener(v -> onSaveClick());
    }

    protected void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.field_input_toolbar, this, true);
        backIcon = findViewById(R.id.back);
        saveIcon = findViewById(R.id.save);
        titleView = findViewById(R.id.title);
    }

    /**
     * Called from register rather than from init, because onTitleClick needs the bound fragment,
     * which is still null when the constructors run.
     */
    protected void initTitleClickListener() {
        titleView.setOnClickListener(v -> onTitleClick());
    }

    /**
     * The keyboard is hidden first in every case. When the fragment reports changes, the dialog's
     * two callbacks either return the edited value as a result or pop without one; without changes
     * the fragment is popped right away.
     */
    protected void onBackClick() {
        Keyboard.hide(fragment);
        if (fragment.hasChanges()) {
            DecisionDialog.show(getContext(),
                    R.string.apply_changes_title, R.string.apply_changes_message,
                    this::returnResult, () -> fragment.popBackStack()
            );
        }
        else {
            fragment.popBackStack();
        }
    }

    /**
     * Always returns true, so the system back press counts as handled and onBackClick alone
     * decides whether and how the screen is left.
     */
    @Override
    public  boolean onBackPressed() {
        onBackClick();
        return true;
    }

    protected void onSaveClick() {
        Keyboard.hide(fragment);
        returnResult();
    }

    protected void onTitleClick() {
        Keyboard.hide(fragment);
        LayoutResetter.with(fragment).tryBest();
    }

    /**
     * Returns this so callers can chain setTitle. BackPressObserver routes the fragment's back
     * presses to onBackPressed.
     */
    public FieldInputToolbar register(FieldInputFragment fragment, FieldInput.Name fieldName, EditText editText) {
        this.fragment = fragment;
        this.fieldName = fieldName;
        this.editText = editText;

        initTitleClickListener();

        BackPressObserver.with(fragment, this);

        return this;
    }

    /**
     * A null Editable yields a null value rather than an exception. The result carries fieldName
     * so the receiver can tell which field was edited, and the result is sent before the fragment
     * leaves the back stack.
     */
    protected void returnResult() {
        String value = editText.getText() != null ? editText.getText().toString() : null;

        ResultNotifier.notify(fragment, FieldInput.Result.with(fieldName, value));
        fragment.popBackStack();
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public FieldInputToolbar setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
        return this;
    }

    public FieldInputToolbar setTitle(String title) {
        titleView.setText(title);
        return this;
    }
}
