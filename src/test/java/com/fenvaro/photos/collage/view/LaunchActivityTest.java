/*
 * Starts the app from its launcher intent through the Host helper, whose screen dump lists views
 * by #id and whose tap finds a view by name. The first test goes from the splash screen to home
 * through its start button. The second, on the 320x470 screen, checks three things: home's content
 * is taller than its ScrollView, and after scrolling to the end the setting label sits fully
 * inside the window at its measured height.
 */
package com.fenvaro.photos.collage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Test
    public void launcherShowsSplashThenHome() {
        Host host = new Host();
        host.start(host.launcherIntent());
        assertEquals(LaunchActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("#splash_start"));

        host.tap("splash_start");
        assertEquals(HomePageActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("#home_title"));
    }

    /** On the 320x470 screen the home's entries are taller than the window: it scrolls to the last row's labels. */
    @Test
    public void homeScrollsToItsLastRow() {
        Host host = new Host();
        host.start(host.launcherIntent());
        host.tap("splash_start");
        android.widget.ScrollView scroll = host.top().findViewById(collage.photocollage.editor.collagemaker.R.id.home_scroll);
        android.view.View settings = host.top().findViewById(collage.photocollage.editor.collagemaker.R.id.home_setting);
        assertTrue(scroll.getChildAt(0).getHeight() > scroll.getHeight());
        // ScrollView clamps scrollTo to its last position, so scrolling by the content's full
        // height leaves the last row at the bottom edge.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        int[] label = new int[2], window = new int[2];
        settings.getLocationInWindow(label);
        scroll.getLocationInWindow(window);
        // Both positions are in window coordinates; the label's bottom must not pass the scroll
        // view's bottom, and the height check shows the label is not squeezed.
        assertTrue(label[1] + settings.getHeight() <= window[1] + scroll.getHeight());
        assertEquals(settings.getMeasuredHeight(), settings.getHeight());
    }
}
