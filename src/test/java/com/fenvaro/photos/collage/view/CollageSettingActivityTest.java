/*
 * Walks from the home page into settings using the host's taps. The settings screen must show its
 * General section and the update entry. Privacy policy must open PrivacyActivity with a
 * privacy_url extra, and after going back, Feedback must open FeedbackActivity.
 */
package com.fenvaro.photos.collage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CollageSettingActivityTest {
    @Test
    public void homeOpensSettingsAndItsEntries() {
        Host host = new Host();
        host.start(new Intent(host.app(), HomePageActivity.class));
        host.tap("home_setting");
        assertEquals(CollageSettingActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("General") && screen.contains("Check for update"));

        host.tap("Privacy policy");
        assertEquals(PrivacyActivity.class, host.top().getClass());
        assertEquals("https://policy.example/privacy", host.top().getIntent().getStringExtra("privacy_url"));
        // Going back returns to settings, so the Feedback entry is tapped from there.
        host.tap("back");

        host.tap("Feedback");
        assertEquals(FeedbackActivity.class, host.top().getClass());
    }
}
