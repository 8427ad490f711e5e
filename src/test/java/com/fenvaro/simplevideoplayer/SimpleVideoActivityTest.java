/*
 * Runs the video player end to end through Host, which is given an explicit player intent. The
 * first test copies a 60 s clip and checks its file name as the title, mute and unmute, the
 * screenshot toast, contrast in the speed dialog and closing at the end of playback at 2x. The
 * second test opens a file of eight header bytes and checks that fullscreen requests landscape and
 * that the lock hides and restores the controls. Host.screen() gives a text dump in which the
 * tests match view ids written as "#name".
 */
package com.fenvaro.simplevideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import collage.photocollage.editor.collagemaker.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class SimpleVideoActivityTest {
    @Test
    public void playsTheVideoMutedAtTheChosenSpeedTakesAScreenshotAndClosesAtItsEnd() throws Exception {
        Host host = new Host();
        // a 60 s MP4: its length is in its header
        File movie = new File(host.app().getFilesDir(), "holiday.mp4");
        Files.copy(new File("src/test/resources/videos/Clips/clip.mp4").toPath(), movie.toPath());
        Uri uri = Uri.fromFile(movie);
        AudioManager audio = (AudioManager) host.app().getSystemService(Context.AUDIO_SERVICE);
        // A starting volume of 5 lets the test tell the mute (0) apart from the unmute, which must
        // bring back exactly 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // The gallery's ACTION_VIEW viewer takes video/* too, so the player is named.
        Activity player = host.start(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4")
                .setClass(host.app(), SimpleVideoActivity.class));
        assertEquals(SimpleVideoActivity.class, player.getClass());
        assertTrue(host.screen(), host.screen().contains("#tv_title \"holiday.mp4\""));

        host.tap("iv_mute");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.tap("iv_mute");
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        host.tap("iv_screenshot");
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Screenshot saved to Pictures/Screenshots/IMG_"));

        host.tap("tv_speed");
        // the title and each speed read on the dialog's background (a contrast of at least 4.5:1)
        Dialog dialog = ShadowDialog.getLatestDialog();
        GradientDrawable background = (GradientDrawable) dialog.getWindow().getDecorView().getBackground();
        float behind = Color.luminance(background.getColor().getDefaultColor());
        ViewGroup speeds = dialog.findViewById(R.id.rg_speed);
        // Index -1 stands for the dialog title, so one loop checks the title and then every child
        // of the speed group.
        for (int i = -1; i < speeds.getChildCount(); i++) {
            TextView text = i < 0 ? dialog.findViewById(R.id.alertTitle) : (TextView) speeds.getChildAt(i);
            float front = Color.luminance(text.getCurrentTextColor());
            // Contrast ratio from relative luminances is (lighter + 0.05) / (darker + 0.05). For
            // example, white (1.0) on black (0.0) gives 1.05 / 0.05 = 21, and a luminance of 0.18
            // on white gives 1.05 / 0.23 ≈ 4.57, which just passes.
            assertTrue(text.getText() + " can't be read", (Math.max(front, behind) + 0.05f) / (Math.min(front, behind) + 0.05f) >= 4.5f);
        }
        host.tap("2.0x");
        assertEquals("2.0x", ((TextView) player.findViewById(R.id.tv_speed)).getText().toString());

        // Each settle runs 8 s of the clock: at 2x the 60 s video ends within four more.
        for (int i = 0; i < 4 && !player.isFinishing(); i++) host.settle();
        assertTrue(player.isFinishing());
        assertFalse(host.top() instanceof SimpleVideoActivity);
    }

    @Test
    public void theFullscreenButtonTurnsThePlayerAndTheLockHidesTheControls() throws Exception {
        Host host = new Host();
        File movie = new File(host.app().getFilesDir(), "walk.mp4");
        // A 24-byte-size ftyp box header with no media after it. The player only has to open with
        // it, not play.
        Files.write(movie.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Activity player = host.start(new Intent(host.app(), SimpleVideoActivity.class).setData(Uri.fromFile(movie)));
        host.tap("ib_fullscreen");
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        host.tap("iv_lock");
        // While locked, the dump must show neither the fullscreen nor the mute button. A second
        // lock tap must bring the fullscreen button back.
        assertFalse(host.screen(), host.screen().contains("#ib_fullscreen") || host.screen().contains("#iv_mute"));
        host.tap("iv_lock");
        assertTrue(host.screen(), host.screen().contains("#ib_fullscreen"));
    }
}
