/*
 * Checks that the final bitmap is scaled down to the provider's target size when the editor's rect
 * is larger.
 */
package editor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinalBitmapProviderTest {
    @Test
    public void aRectOverThePixelCapShrinksBothSidesByOneFactor() {
        FinalBitmapProvider provider = new FinalBitmapProvider(null);
        provider.width = 2000;
        provider.height = 1500;
        provider.editor = new LayerEditorView(RuntimeEnvironment.getApplication(), null);
        // A 4000x3000 rect against a 2000x1500 target scales both sides by the same 0.5, which
        // keeps 4:3.
        provider.editor.currentRect.set(0, 0, 4000, 3000);
        Bitmap bitmap = provider.getFinalBitmap();
        assertEquals(2000, bitmap.getWidth());
        assertEquals(1500, bitmap.getHeight());
    }
}
