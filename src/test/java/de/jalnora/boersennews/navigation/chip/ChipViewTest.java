/*
 * Draws each chip of the News tab into a bitmap and compares two sample pixels with the expected
 * colours. The ad chip's expected colour comes from the stub server's adSettings.appBubble config,
 * the other chips' from resources, and the selected chip's edge uses chip_border_selected.
 * Expected and drawn lines are built the same way, so one string comparison covers every chip.
 * Native graphics mode and a fixed German 360x640 dp screen give real pixels and stable sizes.
 */
package de.jalnora.boersennews.navigation.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.community.AppScreens;
import de.jalnora.boersennews.stubserver.StubServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The chips as drawn: each in its own colour, only the selected one bordered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-w360dp-h640dp")
public class ChipViewTest {

    @Test
    @SuppressWarnings("unchecked")
    public void newsChipsShowTheirColoursAndOnlyTheSelectedOneABorder() throws Exception {
        // The app bubble's name and backgroundColor are exactly what the app is served, so the
        // test expects whatever the stub data holds.
        Map<String, Object> chipAd = (Map<String, Object>) ((Map<String, Object>) StubServer.getData().config.get("adSettings")).get("appBubble");
        MainActivity activity = AppScreens.start();
        AppScreens.click(activity.getTabBar().getView(), "News");
        View tab = activity.getTabBar().getActiveTab().getView();
        // Waits until the ad chip exists and its row has a listener, which shows the chip bar was
        // built with the config.
        assertTrue(AppScreens.idleUntil(() -> AppScreens.listening(AppScreens.withText(tab, (String) chipAd.get("name"))) != null));

        // each chip as "text edge/inside": the ad chip in its configured colour, the others in
        // chip_background, the selected one's edge in chip_border_selected
        int border = activity.getColor(R.color.chip_border_selected);
        // The strings are built line by line, so a failing assertEquals shows every chip's
        // expected and drawn colours side by side.
        String expected = "";
        String drawn = "";
        ViewGroup chips = tab.findViewById(R.id.chip_navigation).findViewById(R.id.chip_group);
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i).findViewById(R.id.chip_background);
            String text = ((TextView) chip.findViewById(R.id.text)).getText().toString();
            // The ad chip is matched by its text, and every other chip is expected in the plain
            // chip background.
            int fill = text.equals(chipAd.get("name")) ? Color.parseColor((String) chipAd.get("backgroundColor")) : activity.getColor(R.color.chip_background);
            // The edge is expected in the border colour only for the selected chip. An unselected
            // chip's edge should match its fill.
            expected += String.format("%s %08x/%08x%n", text, chips.getChildAt(i).isSelected() ? border : fill, fill);
            // The bitmap has exactly the chip's size, so pixel coordinates are the chip's own.
            Bitmap bitmap = Bitmap.createBitmap(chip.getWidth(), chip.getHeight(), Bitmap.Config.ARGB_8888);
            chip.draw(new Canvas(bitmap));
            // the 5 px stroke at the left edge, and inside it the padding before the text
            drawn += String.format("%s %08x/%08x%n", text, bitmap.getPixel(2, chip.getHeight() / 2), bitmap.getPixel(chip.getPaddingLeft() - 2, chip.getHeight() / 2));
        }
        // The comparison would pass vacuously if no chip were selected or the ad chip were
        // missing, so both are required first.
        assertTrue(expected, expected.contains(String.format("%08x/", border)) && expected.contains(chipAd.get("name") + " "));
        assertEquals(expected, drawn);
    }
}
