/*
 * Feeds small SVG documents through SvgParser.parse, using Android's pull parser under
 * Robolectric, and checks the SvgDrawable it returns. The intrinsic size comes from the viewBox
 * width and height. Paints are listed in document order, one for a path's fill and one for its
 * stroke where that part is drawn. Colours given in six-digit and three-digit hex both come back
 * fully opaque.
 */
package svg;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class SvgParserTest {
    /** The view box sizes the sticker; an unfilled path with a stroke is drawn as a stroke only. */
    @Test
    public void readsViewBoxAndPaths() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 64 32\">"
                + "<path d=\"M0 0L64 0L64 32Z\" fill=\"#FF0000\"/>"
                + "<path d=\"M0 0L10 10\" fill=\"none\" stroke=\"#00FF00\" stroke-width=\"2\"/></svg>"));
        SvgParser.SvgDrawable drawable = (SvgParser.SvgDrawable) SvgParser.parse(parser);
        assertEquals(64, drawable.getIntrinsicWidth());
        assertEquals(32, drawable.getIntrinsicHeight());
        assertEquals(2, drawable.paths.size());
        // 0xFFFF0000 is #FF0000 with full alpha added; as a Java int literal it is negative, the
        // same int that getColor() returns.
        assertEquals(0xFFFF0000, drawable.paints.get(0).getColor());
        // The second path has fill="none", so its stroke paint is the only one it adds, the second
        // in the list.
        assertEquals(2f, drawable.paints.get(1).getStrokeWidth(), 0f);
    }

    /** A sticker whose colours are written short (#rgb) loads, in those colours. */
    @Test
    public void readsShortHexColours() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 10\">"
                + "<path d=\"M0 0L10 0L10 10Z\" fill=\"#f00\" stroke=\"#0f0\"/></svg>"));
        SvgParser.SvgDrawable drawable = (SvgParser.SvgDrawable) SvgParser.parse(parser);
        // Each short digit is doubled, so #f00 reads as #ff0000 and #0f0 as #00ff00; this single
        // path adds two paints, fill first and then stroke.
        assertEquals(0xFFFF0000, drawable.paints.get(0).getColor());
        assertEquals(0xFF00FF00, drawable.paints.get(1).getColor());
    }
}
