// Stand-in for the cloud AI servers that the AI effects call (Aliyun's openplatform upload
// authorization, its OSS upload, its imageenhan and facebody APIs, and Tencent Cloud's face
// transform), which can't be had here. One local HTTP server answers their calls: it keeps each
// uploaded picture, applies a plain transform for the asked effect and hands the result back as a
// download URL (Aliyun) or as Base64 (Tencent). The setting "ai.server" (AiServer) points the
// workers at it.
package aiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class CloudAiServer {
    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final String address;

    private CloudAiServer(HttpServer server) {
        this.server = server;
        this.address = "127.0.0.1:" + server.getAddress().getPort();
    }

    private static CloudAiServer running;

    /**
     * Starts once a process, on a free port of this machine, sets "ai.server" to it and makes it this
     * process's http proxy, so that the clouds' host names reach it (local addresses stay direct).
     * It keeps running: the HTTP clients keep their connections to it.
     */
    public static synchronized CloudAiServer start() throws IOException {
        if (running == null) {
            // Only plain HTTP is served, and only http.proxyHost and http.proxyPort are set below,
            // which Java applies to http URLs alone; HTTPS calls, which the real Aliyun and
            // Tencent Cloud endpoints accept, are not routed here.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            running = new CloudAiServer(http);
            http.createContext("/", running::handle);
            http.start();
        }
        System.setProperty("ai.server", running.address);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", running.address.substring(running.address.indexOf(':') + 1));
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String tcAction = exchange.getRequestHeaders().getFirst("X-TC-Action");
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (tcAction != null) {
                tencent(exchange, tcAction, new String(body, StandardCharsets.UTF_8));
            } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] file = files.get(path.substring("/files/".length()));
                if (file == null) reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                else reply(exchange, 200, "image/jpeg", file);
            } else if (contentType.startsWith("multipart/form-data")) {
                ossPostObject(exchange, contentType, body);
            } else {
                Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
                // RPC calls name the action and the caller's key in the query (signature v2) or in
                // headers (v3).
                String action = exchange.getRequestHeaders().getFirst("x-acs-action");
                if (action != null) params.putIfAbsent("Action", action);
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (authorization != null && authorization.contains("Credential=")) {
                    params.putIfAbsent("AccessKeyId", authorization.replaceAll(".*Credential=([^,/ ]*).*", "$1"));
                }
                aliyun(exchange, params);
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, "application/json",
                    ("{\"Code\":\"InvalidParameter\",\"Message\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private void aliyun(HttpExchange exchange, Map<String, String> params) throws IOException {
        String action = params.get("Action");
        // Only a non-empty AccessKeyId is required and no request signature is checked, unlike
        // Aliyun, which rejects a request whose signature does not match.
        if (params.get("AccessKeyId") == null || params.get("AccessKeyId").isEmpty()) {
            reply(exchange, 403, "application/json", "{\"Code\":\"InvalidAccessKeyId.NotFound\",\"Message\":\"no access key\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String requestId = UUID.randomUUID().toString();
        String json;
        if ("AuthorizeFileUpload".equals(action)) {
            json = "{\"RequestId\":\"" + requestId + "\",\"AccessKeyId\":\"upload\",\"Bucket\":\"ai-uploads\",\"Endpoint\":\"oss-cn-shanghai.aliyuncs.com"
                    + "\",\"ObjectKey\":\"upload/" + UUID.randomUUID() + ".jpg\",\"EncodedPolicy\":\"local\",\"Signature\":\"local\",\"UseAccelerate\":false}";
        } else {
            String source = params.containsKey("ImageURL") ? params.get("ImageURL") : params.get("Url");
            if (action == null || source == null) throw new IllegalArgumentException("Action and the image URL are required");
            byte[] input = files.get(source.substring(source.indexOf("/upload/") + 1));
            if (input == null) throw new IllegalArgumentException("the image was not uploaded: " + source);
            String key = "result/" + UUID.randomUUID() + ".jpg";
            files.put(key, transform(action, input, 0));
            String url = "http://" + address + "/files/" + key;
            String field = "MakeSuperResolutionImage".equals(action) ? "Url" : "ImageURL";
            json = "{\"RequestId\":\"" + requestId + "\",\"Data\":{\"" + field + "\":\"" + url + "\"}}";
        }
        reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void ossPostObject(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).trim();
        String key = null;
        byte[] file = null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (name.group(1).equals("key")) key = value;
            if (name.group(1).equals("file")) file = value.getBytes(StandardCharsets.ISO_8859_1);
        }
        if (key == null || file == null) throw new IllegalArgumentException("key and file are required");
        // The upload is stored under its key without checking a policy, signature or bucket, all
        // of which real OSS verifies before it accepts a PostObject.
        files.put(key, file);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><PostResponse><Bucket></Bucket><Key>" + key
                + "</Key><ETag>\"" + UUID.randomUUID() + "\"</ETag><Location>http://" + address + "/files/" + key + "</Location></PostResponse>";
        reply(exchange, 200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private void tencent(HttpExchange exchange, String action, String json) throws IOException {
        String requestId = UUID.randomUUID().toString();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String response;
        Matcher image = Pattern.compile("\"Image\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        // Only the text Credential= is looked for in the Authorization header; Tencent Cloud also
        // verifies the request signature.
        if (authorization == null || !authorization.contains("Credential=")) {
            response = "{\"Response\":{\"Error\":{\"Code\":\"AuthFailure\",\"Message\":\"no credential\"},\"RequestId\":\"" + requestId + "\"}}";
        } else if (!"ChangeAgePic".equals(action) || !image.find()) {
            response = "{\"Response\":{\"Error\":{\"Code\":\"InvalidParameter\",\"Message\":\"ChangeAgePic with an Image is required\"},\"RequestId\":\"" + requestId + "\"}}";
        } else {
            Matcher age = Pattern.compile("\"Age\"\\s*:\\s*(\\d+)").matcher(json);
            int years = age.find() ? Integer.parseInt(age.group(1)) : 10;
            byte[] result = transform(action, Base64.getDecoder().decode(image.group(1)), years);
            response = "{\"Response\":{\"ResultImage\":\"" + Base64.getEncoder().encodeToString(result) + "\",\"RequestId\":\"" + requestId + "\"}}";
        }
        reply(exchange, 200, "application/json", response.getBytes(StandardCharsets.UTF_8));
    }

    /** The plain transform of each effect; the result is a JPEG. */
    static byte[] transform(String action, byte[] jpeg, int age) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(jpeg));
        if (src == null) throw new IllegalArgumentException("not a picture");
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out;
        if ("MakeSuperResolutionImage".equals(action)) {
            out = new BufferedImage(w * 2, h * 2, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            g.drawImage(src, 0, 0, w * 2, h * 2, null);
            g.dispose();
        } else {
            out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    Color c = new Color(src.getRGB(x, y));
                    int gray = (c.getRed() * 30 + c.getGreen() * 59 + c.getBlue() * 11) / 100;
                    int rgb;
                    switch (action) {
                        case "ColorizeImage": // a warm colouring of the grey levels
                            rgb = new Color(Math.min(255, gray + 40), Math.min(255, gray + 20), Math.max(0, gray - 20)).getRGB();
                            break;
                        case "GenerateHumanAnimeStyle": // flat colours: four levels a channel
                            rgb = new Color(c.getRed() / 64 * 85, c.getGreen() / 64 * 85, c.getBlue() / 64 * 85).getRGB();
                            break;
                        case "GenerateHumanSketchStyle": { // dark strokes where the grey level changes
                            Color right = new Color(src.getRGB(Math.min(w - 1, x + 1), y));
                            Color below = new Color(src.getRGB(x, Math.min(h - 1, y + 1)));
                            int edge = Math.abs(right.getGreen() - c.getGreen()) + Math.abs(below.getGreen() - c.getGreen());
                            int v = Math.max(0, 255 - edge * 4);
                            rgb = new Color(v, v, v).getRGB();
                            break;
                        }
                        default: { // ChangeAgePic: older ages fade towards grey, younger ones brighten
                            float f = Math.max(0f, Math.min(1f, age / 100f));
                            int r = (int) (c.getRed() * (1 - f) + gray * f), gr = (int) (c.getGreen() * (1 - f) + gray * f),
                                    b = (int) (c.getBlue() * (1 - f) + gray * f);
                            int lift = (int) ((0.3f - Math.min(f, 0.3f)) * 60);
                            rgb = new Color(Math.min(255, r + lift), Math.min(255, gr + lift), Math.min(255, b + lift)).getRGB();
                        }
                    }
                    out.setRGB(x, y, rgb);
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        return bytes.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
