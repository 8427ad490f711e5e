/*
 * Implements the select strategy by building an EditorLauncher with the "collage" editor type and
 * the picked URIs, then starting it from the given activity.
 */
package media.gallery.editor.select;

import android.app.Activity;
import android.net.Uri;

import com.fenvaro.lib.photos.editor.EditorLauncher;

import media.gallery.library.base.strategy.SelectStrategy;

import java.util.ArrayList;

/** Opens the photo editor's collage on the picked pictures. */
public class EditorSelectStrategy implements SelectStrategy {
    public void onMediaSelected(Activity activity, ArrayList<Uri> uris) {
        new EditorLauncher.EditorBuilder(activity).setEditorType("collage").setSelectedMedia(uris).build().start();
    }
}
