package editor;

import android.content.Intent;

import app.glide.GallerySelectLauncher;

import com.fenvaro.lib.photos.editor.EditorLauncher;
import com.fenvaro.photos.collage.view.HomePageActivity;

/**
 * What the editor and the shop screens open from outside themselves: the one-photo gallery picker,
 * and the home screen.
 */
public final class EditorFactory {
    public GallerySelectLauncher getGallerySelectLauncher() {
        return new GallerySelectLauncher();
    }

    /**
     * Brings the home screen back to the top of its task.
     */
    public void launch() {
        Intent intent = new Intent(EditorLauncher.appContext, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        EditorLauncher.appContext.startActivity(intent);
    }
}
