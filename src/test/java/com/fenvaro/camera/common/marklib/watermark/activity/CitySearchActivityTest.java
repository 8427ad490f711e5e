/*
 * Drives CitySearchActivity through the test host. The list first shows the local address it was
 * passed and the top cities. A query then filters the list on the shared searchExecutor's threads,
 * and tapping a row finishes the activity with the city and country. awaitSearches waits for that
 * pool and then settles the host so the results reach the list.
 */
package com.fenvaro.camera.common.marklib.watermark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import collage.photocollage.editor.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CitySearchActivityTest {
    @Test
    public void searchingAndPickingACityReturnsIt() throws InterruptedException {
        Host host = new Host();
        CitySearchActivity activity = (CitySearchActivity) host.start(
                new Intent(host.app(), CitySearchActivity.class).putExtra("local_address", "Here"));
        String screen = host.screen();
        // Each top-city row reads as city, country and region, separated by commas.
        assertTrue(screen, screen.contains("\"Here\"") && screen.contains("\"Paris,France,Ile-de-France\""));

        ((EditText) activity.findViewById(R.id.editor_text_input_edit)).setText("par");
        host.tap("iv_text_keyboard_ok");
        awaitSearches(host);
        screen = host.screen();
        assertTrue(screen, screen.contains("\"Paris,France,Ile-de-France\""));
        // While filtered, the list drops the cities that don't match and also the local address
        // row.
        assertFalse(screen, screen.contains("Tokyo") || screen.contains("\"Here\""));

        host.tap("Paris,France,Ile-de-France");
        assertTrue(activity.isFinishing());
        // The activity finishes with result code 77826, and the first two comma-separated parts
        // come back as city_name and country_name.
        assertEquals(77826, shadowOf(activity).getResultCode());
        assertEquals("Paris", shadowOf(activity).getResultIntent().getStringExtra("city_name"));
        assertEquals("France", shadowOf(activity).getResultIntent().getStringExtra("country_name"));
    }

    /** The top-city list failed to load: the screen still opens, with the current city alone. */
    @Test
    public void anEmptyTopCityListStillShowsTheCurrentCity() {
        // The cache is static and seeded before start, so the activity takes the empty list from
        // it; finally removes the entry so later tests don't see it.
        CitySearchActivity.topCityCache.put("TopCityList", new ArrayList<>());
        try {
            Host host = new Host();
            host.start(new Intent(host.app(), CitySearchActivity.class).putExtra("local_address", "Here"));
            String screen = host.screen();
            assertTrue(screen, screen.contains("\"Here\"") && !screen.contains("Paris"));
        } finally {
            CitySearchActivity.topCityCache.remove("TopCityList");
        }
    }

    /** The searches run off the main thread: a tap while the search threads are busy comes back at once. */
    @Test
    public void aSlowSearchDoesNotHoldTheScreen() throws InterruptedException {
        Host host = new Host();
        CitySearchActivity activity = (CitySearchActivity) host.start(new Intent(host.app(), CitySearchActivity.class));
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 2; i++) {
            // Two tasks parked on the latch, for at most five seconds each, keep search threads
            // busy, so the query that the tap submits waits behind them.
            CitySearchActivity.searchExecutor.service.execute(() -> {
                try {
                    busy.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        ((EditText) activity.findViewById(R.id.editor_text_input_edit)).setText("par");
        host.tap("iv_text_keyboard_ok");
        // Releasing the latch after the tap lets the parked tasks end, so awaitSearches can drain
        // the pool.
        busy.countDown();
        // the searches were still waiting when the tap came back, so the list still shows every top city
        assertTrue(host.screen(), host.screen().contains("Tokyo"));
        awaitSearches(host);
    }

    /** The searches and their merge run on the search threads: waits for them, then lets the list show. */
    private static void awaitSearches(Host host) throws InterruptedException {
        // Polls until no task is running and none is queued, because the search and its merge may
        // still be in flight after the tap.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) CitySearchActivity.searchExecutor.service;
        while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) Thread.sleep(20);
        host.settle();
    }
}
