/*
 * Runs the background DAO against an in-memory Room database that allows main-thread queries. It
 * inserts groups and backgrounds, then reads the LiveData queries through a helper that observes
 * them and pumps the main looper until a value arrives.
 */
package editor.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import com.fenvaro.lib.photos.editor.data.EditorDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.model.BackgroundSpec;
import app.model.EditorItem;

@RunWith(RobolectricTestRunner.class)
public class BackgroundDaoTest {
    /**
     * Each round idles the main looper and sleeps 20 ms, for up to 50 rounds (about 1 s), and
     * stops at the first non-null value. It returns null if nothing arrives.
     */
    static Object first(androidx.lifecycle.LiveData data) {
        Object[] value = {null};
        data.observeForever(v -> value[0] = v);
        for (int i = 0; i < 50 && value[0] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return value[0];
    }

    @Test
    public void backgroundsAreListedByGroupAndReplacedById() {
        EditorDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EditorDatabase.class)
                .allowMainThreadQueries().build();
        BackgroundDao dao = db.backgroundDao();
        List<EditorItem> groups = new ArrayList<>();
        groups.add(new EditorItem(1, "paper", "cover.png"));
        dao.insertBackgroundGroups(groups);
        ArrayList<BackgroundSpec> backgrounds = new ArrayList<>();
        backgrounds.add(new BackgroundSpec("a", "a_icon.png", "a.jpg", 1, "paper", "asset", null));
        backgrounds.add(new BackgroundSpec("b", "b_icon.png", "b.jpg", 2, "wood", "asset", null));
        // "a" and "c" both carry 1 in the fourth argument. The single "paper" row is expected to
        // be "c", so the later insert must replace the earlier one under that shared key.
        backgrounds.add(new BackgroundSpec("c", "c_icon.png", "c.jpg", 1, "paper", "asset", null));
        dao.insertBackgrounds(backgrounds);

        List<BackgroundSpec> paper = (List<BackgroundSpec>) first(dao.getBackgrounds("paper"));
        assertEquals(1, paper.size());
        assertEquals("c", paper.get(0).name);
        assertNull(paper.get(0).localPath);
        // A null group must match no rows, not every background.
        assertEquals(0, ((List<?>) first(dao.getBackgrounds(null))).size());
        assertEquals("paper", ((List<EditorItem>) first(dao.getBackgroundGroups())).get(0).name);
        db.close();
    }
}
