/*
 * With no selection (index -1), getColor2 must return the swatch parsed from the adapter's color
 * string at the asked position, here 2.
 */
package editor.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorAdapterTest {
    @Test
    public void getColor2GivesTheSwatchAtThePositionWhenNoneIsSelected() {
        ColorAdapter adapter = new ColorAdapter(RuntimeEnvironment.getApplication());
        adapter.setSelectedIndex(-1);
        assertEquals(Color.parseColor((String) adapter.colors.get(2)), adapter.getColor2(2));
    }
}
