package de.jalnora.boersennews.zznews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.legal.Legal;
import de.jalnora.boersennews.navigation.Navigator;
import de.jalnora.boersennews.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZzNewsProbeTest {

    void idle() throws Exception {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    @Test
    public void probe() throws Exception {
        StubServer.hold(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StubServer.hold(false);
        MainActivity activity = controller.get();
        idle();
        dump("START", activity);
        String[] steps = {"legal", "settings", "search", "timelineSettings", "feed", "developer", "theme", "homeSettings", "personalNews"};
        for (String s : steps) {
            try {
                switch (s) {
                    case "legal": Navigator.get().openLegal(activity.getTabFragmentManager(), Legal.Type.IMPRINT); break;
                    case "settings": Navigator.get().openSettings(activity.getTabFragmentManager()); break;
                    case "search": Navigator.get().openSearch(activity.getTabFragmentManager()); break;
                    case "timelineSettings": Navigator.get().openTimelineSettings(activity.getTabFragmentManager()); break;
                    case "feed": Navigator.get().openFeedList(activity.getTabFragmentManager()); break;
                    case "developer": Navigator.get().openDeveloperSettings(activity.getTabFragmentManager()); break;
                    case "theme": Navigator.get().openThemeSettings(activity.getTabFragmentManager()); break;
                    case "homeSettings": Navigator.get().openHomeSettings(activity.getTabFragmentManager()); break;
                    case "personalNews": Navigator.get().openPersonalNewsList(activity.getTabFragmentManager()); break;
                }
                idle();
                dump(s, activity);
            } catch (Throwable t) {
                System.out.println("PROBE FAIL " + s);
                t.printStackTrace(System.out);
            }
        }
    }

    void dump(String label, MainActivity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("PROBE " + label + ": " + texts.toString().replace('\n', '|'));
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
