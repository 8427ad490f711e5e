// Stand-in for the photo-library CDN and config hosts (cdn1/cdn2.example, config-intl.example,
// storage hosts ...), which can't be had: a small local HTTP server that serves the files of a
// folder (stubs/photolib/data: the catalogue JSON and the files it names, and the group names of the
// regions CN, HK, MO and TW under photolib/string/<region>/strings.xml) by their URL path. start()
// sets the "photolib.host" setting, which points the app's fixed hosts at it (app.util.AppUtils).
package photolib;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PhotoLibServer {
    private static HttpServer server;

    private PhotoLibServer() {
    }

    /** Starts the server over the folder once (on a free port) and gives its host, e.g. http://127.0.0.1:40123. */
    public static synchronized String start(File folder) throws IOException {
        if (server == null) {
            Path root = folder.toPath().toAbsolutePath().normalize();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                boolean found = file.startsWith(root) && Files.isRegularFile(file);
                byte[] body = found ? Files.readAllBytes(file) : new byte[0];
                // As a CDN does, each file tells when it last changed (the remote strings compare it).
                if (found) exchange.getResponseHeaders().add("Last-Modified", java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME
                        .format(Files.getLastModifiedTime(file).toInstant().atZone(java.time.ZoneOffset.UTC)));
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("photolib.host", host);
        return host;
    }
}
