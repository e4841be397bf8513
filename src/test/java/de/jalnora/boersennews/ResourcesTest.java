/*
 * Inflates a layout through the generated R class under Robolectric and checks that its list id
 * resolves to a RecyclerView.
 */
package de.jalnora.boersennews;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void listLayoutInflatesThroughGeneratedR() {
        // A null parent inflates the layout as a standalone view tree, so the root's layout params
        // are not applied to any parent.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.recycler_list, null);
        assertTrue(root.findViewById(R.id.recycler_list) instanceof RecyclerView);
    }
}
