/*
 * Runs the app under Robolectric through Host, from the AI effect's Try button on the shop screen,
 * through the picture picker, to the effect screen. Host serves a temporary folder holding one
 * copied picture. Before the shop starts, the gallery repository's and data holder's static
 * instances are set to null, so nothing an earlier test in the same JVM left in them is reused.
 * The picker's first item is chosen through its item callback. The test then checks the started
 * effect's action, anime type extra and picture URI.
 */
package melrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fenvaro.media.cv.ai.set.ui.AISetActivity;
import com.fenvaro.photos.collage.view.HomeShopActivity;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectFragment;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListFragment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MelriVanFragmentTest {
    /** The shop's AI page: an effect's Try picks one picture, and the effect starts on it. */
    @Test
    public void tryPicksAPictureAndStartsTheEffect() throws Exception {
        Host host = new Host();
        File pictures = Files.createTempDirectory("pictures").toFile();
        Files.copy(new File("src/test/resources/pictures/Camera", "green.png").toPath(), new File(pictures, "green.png").toPath());
        host.pictures(pictures);
        host.settle();
        // The static field is private, so it is opened with setAccessible; set(null, null) passes
        // a null target because a static field has no owning object.
        java.lang.reflect.Field repository = com.fenvaro.photos.gallery.simple.data.GalleryRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        com.fenvaro.photos.gallery.simple.data.GalleryDataHolder.Companion.setInstance(null);
        host.start(new android.content.Intent(host.app(), HomeShopActivity.class));
        host.tap("ai_effect_main_item_bottom_try");
        // host.screen() is the failure message of this assertEquals, so a failure reports where
        // the app ended up.
        assertEquals(host.screen(), CGallerySelectActivity.class, host.top().getClass());
        AppCompatActivity picker = (AppCompatActivity) host.top();
        // The list fragment sits two levels down: the picker's first fragment, then that
        // fragment's first child; a different order fails these casts with ClassCastException.
        SelectFragment select = (SelectFragment) picker.getSupportFragmentManager().getFragments().get(0);
        SelectListFragment list = (SelectListFragment) select.getChildFragmentManager().getFragments().get(0);
        // Calling the item callback directly acts as a click on position 0, with a new blank View
        // as the clicked view.
        list.getItemCallback().onItemClick(new View(picker), 0);
        host.settle();
        assertEquals(host.log(), AISetActivity.class, host.top().getClass());
        android.content.Intent effect = host.top().getIntent();
        assertEquals("com.fenvaro.media.portrait.cartoon.ali", effect.getAction());
        assertEquals("3d", effect.getStringExtra("key_ali_portrait_anime_type"));
        assertNotNull(effect.getData());
    }
}
