/*
 * List row that offers to add a missing instrument. Its button hides the keyboard and opens the
 * import screen through the tab's fragment manager.
 */
package de.jalnora.boersennews.market.instrument.missing;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.view.list.RecyclerView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.navigation.Navigator;

public class MissingInstrumentViewHolder extends RecyclerView.ViewHolder<MissingInstrumentDummy> {

    /**
     * View type id that identifies this holder's rows and has to differ from other holders' ids,
     * such as 10001.
     */
    public static final int VIEW_TYPE = 100011;

    MaterialButton addButton;

    public MissingInstrumentViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        addButton = itemView.findViewById(R.id.add_button);
    }

    @Override
    public void bind(MissingInstrumentDummy item) {
        addButton.setOnClickListener(view -> onAddButtonClick());
    }

    public void onAddButtonClick() {
        Keyboard.hide(getFragment());
        Navigator.get().openMissingInstrumentImport(getTabFragmentManager());
    }
}
