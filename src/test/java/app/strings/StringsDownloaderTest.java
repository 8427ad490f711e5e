/*
 * Runs StringsDownloader against a local HTTP server and against the test host. It checks what
 * reaches the shared StringStore, the cached file and the version saved in preferences, and that
 * the strings show up in the sticker shop.
 */
package app.strings;

import app.util.PhotoLibFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.store.StringStore;

@RunWith(RobolectricTestRunner.class)
public class StringsDownloaderTest {
    @Test
    public void downloadIsCachedAndParsedInOrderAndRewrittenOnlyWhenChanged() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/TW/strings.xml", exchange -> {
            // summary2 sits before summary1 in this body, so the parse sees the keys out of
            // sequence.
            byte[] body = "<resources><summary>first</summary><summary2>out of order</summary2><summary1>second</summary1></resources>"
                    .getBytes(StandardCharsets.UTF_8);
            // This Last-Modified value is what the downloader saves as the region's version.
            exchange.getResponseHeaders().add("Last-Modified", "Tue, 15 Dec 2026 10:00:00 GMT");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/TW/strings.xml";
            // StringStore.strings is static, so it is cleared to see only what this run stores.
            StringStore.strings.clear();
            new StringsDownloader(app, url, "TW").run();

            assertEquals("first", StringStore.strings.get("summary"));
            assertEquals("second", StringStore.strings.get("summary1"));
            // summary and summary1 are stored, while summary2, which came out of sequence, is not.
            assertTrue(!StringStore.strings.containsKey("summary2"));
            File cached = new File(PhotoLibFolder.getPath(app), "string/TW/strings.xml");
            assertTrue(cached.length() > 0);
            // The version is saved under the region code followed by version, here TWversion.
            assertEquals("Tue, 15 Dec 2026 10:00:00 GMT",
                    app.getSharedPreferences(app.getPackageName(), 0).getString("TWversion", null));

            // The same Last-Modified leaves the cached copy as it is, and that copy is parsed.
            java.nio.file.Files.write(cached.toPath(), "<resources><summary>cached</summary></resources>".getBytes(StandardCharsets.UTF_8));
            StringStore.strings.clear();
            // The header still matches the saved version, so the hand-written cached copy is not
            // replaced, and its text is what gets parsed.
            new StringsDownloader(app, url, "TW").run();
            assertEquals("cached", StringStore.strings.get("summary"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    /**
     * A device in Taiwan: the strings of its region come from the photo-library stand-in through the
     * app's own client, and the sticker shop's rows and the group's detail show the group's name from them.
     */
    @Test
    public void regionGroupNamesShowInTheShopAndTheDetail() {
        host.Host host = new host.Host();
        try {
            new StringsDownloader(host.app(), "https://cdn1.example/photolib/string/TW/strings.xml", "TW").run();
            host.start(new android.content.Intent(host.app(), com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity.class)
                    .putExtra("key_shop_style_type", "white"));
            // Settles the host up to 40 times until the group name shows; the screen dump then
            // serves as the failure message.
            for (int i = 0; i < 40 && !host.screen().contains("形狀"); i++) host.settle();
            assertTrue(host.screen(), host.screen().contains("#sticker_adapter_shop_name \"形狀\""));
            host.tap("形狀");
            assertTrue(host.screen(), host.screen().contains("#sticker_detail_title \"形狀\""));
        } finally {
            // Cleared so that the region's strings don't reach later tests through the static
            // store.
            StringStore.strings.clear();
        }
    }
}
