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
}
