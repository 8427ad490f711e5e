/*
 * Drives the AI effect screen end to end under Robolectric, on a fresh copy of a red test picture
 * and with the local cloud AI server running. Each test starts AISetActivity, either by an
 * effect's intent action or through the launcher from the recommend screen. It then settles the
 * host until the compare screen shows a result. After that it checks the title, the result size,
 * the save flow, the no-network and failure dialogs, and what back and cancel do. compare() is the
 * shared wait that most tests need before they touch the result.
 */
package com.fenvaro.media.cv.ai.set.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import collage.photocollage.editor.collagemaker.R;
import com.fenvaro.media.cv.ai.recommend.MelriVanRecommendActivity;
import com.fenvaro.media.cv.ai.set.Constants.PortraitCartoonType;
import com.fenvaro.media.cv.ai.set.Constants.PortraitSketchType;
import com.fenvaro.photos.collage.melrivan.view.AIResultSharedActivity;
import com.fenvaro.photos.collage.view.HomePageActivity;
import host.Host;
import launcher.CollageEditorLauncher;
import melrivan.FaceTipDialogFragment;
import melrivan.MelriVanSaveFragment;

@RunWith(RobolectricTestRunner.class)
public class AISetActivityTest {
    /**
     * Each test gets a new directory that is deleted afterwards, so the copied picture and the
     * missing-file case never carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Host host;
    /**
     * effect() reads this field when it builds the intent, so aFailedEffectOffersToLeave replaces
     * it before starting the activity.
     */
    private Uri picture;

    @Before
    public void setUp() throws Exception {
        // The server must be up before any effect starts, since the effect's work calls it while
        // the host settles.
        aiserver.CloudAiServer.start();
        host = new Host();
        File pictures = folder.newFolder("pictures");
        File red = new File(new File(pictures, "Camera"), "red.png");
        // Files.copy fails when the target's parent directory doesn't exist, so the Camera folder
        // is created first.
        red.getParentFile().mkdirs();
        Files.copy(new File("src/test/resources/pictures/Camera/red.png").toPath(), red.toPath());
        // The host gets the parent pictures folder, so the picture sits in a Camera subfolder
        // beneath it.
        host.pictures(pictures);
        picture = Uri.fromFile(red);
    }

    /**
     * The action string selects the effect and the picture goes in as the data URI; callers add
     * extras such as the scale factor or the age.
     */
    private Intent effect(String action) {
        return new Intent(host.app(), AISetActivity.class).setAction(action).setData(picture);
    }

    /** Lets the effect's work run until the compare screen shows its result. */
    private CompareFragment compare() {
        // Polls up to 20 times and returns as soon as the top activity's container holds a
        // CompareFragment whose view exists, so a fragment that is added but not yet created is
        // skipped. On timeout the error carries the screen dump.
        for (int i = 0; i < 20; i++) {
            Activity top = host.top();
            if (top instanceof AISetActivity) {
                Fragment shown = ((AISetActivity) top).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (shown instanceof CompareFragment && shown.getView() != null) return (CompareFragment) shown;
            }
            host.settle();
        }
        throw new AssertionError("no result to compare:\n" + host.screen());
    }

    private static String title(CompareFragment compare) {
        return ((TextView) compare.requireView().findViewById(R.id.title)).getText().toString();
    }

    private static BitmapFactory.Options size(CompareFragment compare) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the result file's dimensions are read, from the path in the fragment's arguments;
        // the pixels are not decoded.
        BitmapFactory.decodeFile(compare.requireArguments().getString("key_result_file_path"), bounds);
        return bounds;
    }

    @Test
    public void colorizeShowsTheResultToCompareWithThePicture() {
        host.start(effect("com.fenvaro.media.colorize.ali"));
        CompareFragment compare = compare();
        assertEquals("Colorize", title(compare));
        // The colorize result keeps the picture's width.
        assertEquals(size(compare).outWidth, BitmapFactory.decodeFile(picture.getPath()).getWidth());
        assertNotNull(compare.binding.scaleImageView.getDrawable());

        // Holding the compare button shows the picture, letting go the result again.
        View button = compare.requireView().findViewById(R.id.btn_compare);
        // MotionEvent.obtain takes the down time, event time, action, x, y and meta state; both
        // events reuse one time stamp.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, compare.binding.imageView.getVisibility());
        assertEquals(View.INVISIBLE, compare.binding.scaleImageView.getVisibility());
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, compare.binding.scaleImageView.getVisibility());
    }

    @Test
    public void theLauncherStartsThePortraitCartoon() {
        Activity caller = host.start(new Intent(host.app(), MelriVanRecommendActivity.class));
        // Starting from an activity that is already running covers the launcher's intent as well
        // as the effect screen.
        CollageEditorLauncher.startCartoon(caller, picture, PortraitCartoonType.ThreeD);
        // One settle lets the started effect come up before compare() polls.
        host.settle();
        assertEquals("Cartoon", title(compare()));
    }

    @Test
    public void theLauncherStartsThePortraitSketch() {
        Activity caller = host.start(new Intent(host.app(), MelriVanRecommendActivity.class));
        CollageEditorLauncher.startSketch(caller, picture, PortraitSketchType.Full);
        host.settle();
        assertEquals("AI Sketch", title(compare()));
    }

    @Test
    public void superResolutionScalesThePictureUp() {
        host.start(effect("com.fenvaro.media.supper.resolution.ali").putExtra("key_sr_scale_factor", 2));
        CompareFragment compare = compare();
        assertEquals("Super Resolution", title(compare));
        // With the scale factor of 2 extra, the result's width must be twice the width of the
        // decoded picture.
        assertEquals(2 * BitmapFactory.decodeFile(picture.getPath()).getWidth(), size(compare).outWidth);
    }

    @Test
    public void ageChangeGoesThroughTheLauncherToTheFaceServer() {
        host.start(effect("com.fenvaro.media.age.change.tencent").putExtra("key_age", 70));
        assertEquals("Face Studio", title(compare()));
    }

    @Test
    public void savingWaitsForTheRewardedAdAndGivesUpWhenNoneLoads() {
        AISetActivity activity = (AISetActivity) host.start(effect("com.fenvaro.media.colorize.ali"));
        compare();
        // No rewarded ad loads here, so saving shows the loading-failed toast and leaves the
        // effect on top and not finishing.
        host.tap("btn_save");
        assertEquals(host.app().getString(R.string.ai_effect_loading_failed_toast_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == activity && !activity.isFinishing());
    }

    @Test
    public void aSavedResultGoesToTheMediaStoreAndTheSharedResultScreen() throws Exception {
        host.start(effect("com.fenvaro.media.colorize.ali"));
        CompareFragment compare = compare();
        // As after the rewarded ad: the save itself.
        new CompareFragment.SaveResultCallback(compare).invoke(true);
        host.settle();
        AIResultSharedActivity shared = (AIResultSharedActivity) host.top();
        MelriVanSaveFragment saved = (MelriVanSaveFragment) shared.getSupportFragmentManager().findFragmentById(R.id.container);
        Uri uri = saved.getSavedImageUri();
        // The result was saved through the media store, so its URI uses the media content scheme
        // and decodes back to an image.
        assertTrue(uri.toString().startsWith("content://media/"));
        assertNotNull(BitmapFactory.decodeStream(host.app().getContentResolver().openInputStream(uri)));

        shared.getOnBackPressedDispatcher().onBackPressed();
        // Back on the shared-result screen starts HomePageActivity, read from the shadow's record
        // of the next started activity.
        assertEquals(HomePageActivity.class.getName(), shadowOf(shared).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheNetworkTheEffectOffersOnlyToLeave() {
        android.net.ConnectivityManager manager = host.app().getSystemService(android.net.ConnectivityManager.class);
        // Empty capabilities on the active network make the effect see no network; this must
        // happen before the start so its check sees it.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        host.start(effect("com.fenvaro.media.colorize.ali"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("No network") && screen.contains("Exit"));
    }

    @Test
    public void theNoNetworkDialogsExitLeavesTheEffect() {
        android.net.ConnectivityManager manager = host.app().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        AISetActivity activity = (AISetActivity) host.start(effect("com.fenvaro.media.colorize.ali"));
        host.tap("Exit");
        assertTrue(activity.isFinishing() || activity.isDestroyed());
    }

    /** A picture that can't be read (a video, a missing file): the dialog says that the effect failed, and offers to leave. */
    @Test
    public void aFailedEffectOffersToLeave() {
        picture = Uri.fromFile(new File(folder.getRoot(), "missing.png"));
        AISetActivity activity = (AISetActivity) host.start(effect("com.fenvaro.media.colorize.ali"));
        // The dialog appears only after the work fails, so this settles up to five times until its
        // negative button shows in the screen dump.
        for (int i = 0; i < 5 && !host.screen().contains("btn_negative"); i++) host.settle();
        String screen = host.screen();
        // The screen dump lists each view as #id and its quoted text, so this matches the dialog's
        // title view exactly.
        assertTrue(screen, screen.contains("#title \"" + host.app().getString(R.string.ai_effect_process_failed_title) + "\""));
        assertTrue(screen, screen.contains("#message \"" + host.app().getString(R.string.ai_effect_process_failed_message) + "\""));
        host.tap("btn_negative");
        assertTrue(activity.isFinishing() || activity.isDestroyed());
    }

    @Test
    public void backOnTheProgressScreenLeavesTheEffect() {
        // Built directly, not through the host, and never settled, so the activity is still on its
        // progress screen when back is clicked.
        AISetActivity activity = org.robolectric.Robolectric.buildActivity(AISetActivity.class, effect("com.fenvaro.media.colorize.ali")).setup().get();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherPictureForAPortraitAsksForAFace() {
        AISetActivity activity = (AISetActivity) host.start(effect("com.fenvaro.media.portrait.cartoon.ali").putExtra("key_ali_portrait_anime_type", "3d"));
        compare();
        // Cancelling leaves the result to pick another picture; for a portrait effect the picker
        // shows the face tip. The two settles let the picker start and then add its dialog.
        activity.onCancel();
        host.settle();
        host.settle();
        Activity picker = host.top();
        Fragment tip = ((androidx.fragment.app.FragmentActivity) picker).getSupportFragmentManager().findFragmentByTag("faceTipDialogFragment");
        assertTrue(host.screen(), tip instanceof FaceTipDialogFragment);
        host.tap("face_tip_bottom_ok_layout");
        // Tapping the tip's OK area dismisses the dialog, so its fragment is no longer added.
        assertTrue(!tip.isAdded());
    }

    @Test
    public void thePickerForAnEffectSaysWhenThereIsNoNetwork() {
        AISetActivity activity = (AISetActivity) host.start(effect("com.fenvaro.media.colorize.ali"));
        compare();
        android.net.ConnectivityManager manager = host.app().getSystemService(android.net.ConnectivityManager.class);
        // The network drops only after the result is shown, so the no-network notice comes from
        // the picker that onCancel opens, not from the effect.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), org.robolectric.shadows.ShadowNetworkCapabilities.newInstance());
        activity.onCancel();
        host.settle();
        host.settle();
        String screen = host.screen();
        assertTrue(screen, !(host.top() instanceof AISetActivity) && screen.contains("No network"));
    }

    @Test
    public void theRecommendScreenContinues() {
        Activity activity = host.start(new Intent(host.app(), MelriVanRecommendActivity.class));
        // On the host's short screen the tips stay above Continue.
        int[] tips = new int[2], button = new int[2];
        View message = activity.findViewById(R.id.key_tips_message);
        message.getLocationOnScreen(tips);
        activity.findViewById(R.id.btn_continue).getLocationOnScreen(button);
        // Index 1 is the y coordinate: the tips' bottom edge must not pass Continue's top, and
        // both values appear in the failure message.
        assertTrue(tips[1] + message.getHeight() + " > " + button[1], tips[1] + message.getHeight() <= button[1]);
        host.tap("btn_continue");
        assertTrue(activity.isFinishing() || activity.isDestroyed());
    }
}
