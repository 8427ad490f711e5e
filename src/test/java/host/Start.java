/*
 * Runs the program once with the options in target/host/args.txt and saves what it shows. The
 * runner sets the locale before Robolectric reads its config, and it starts the photo-library
 * server before the test runs. start() reads the lines twice. The first pass picks the activity,
 * so options that fill the intent work in any line order. The second pass fills the intent,
 * applies host settings and queues the UI steps. A screen is recorded before each step and once at
 * the end.
 */
package host;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command's entry (./start runs it; the test run leaves it out). It reads its options from
 * target/host/args.txt, one "option value" a line, starts the program and writes what the screen
 * shows to target/host/screen.txt (and target/host/screen.png where native graphics loads).
 */
@RunWith(Start.Runner.class)
public class Start {
    /**
     * The device's locale (--locale zh-TW) is the sandbox's, so the Application starts in it; the
     * photo-library stand-in runs before it, for the remote strings that it downloads at once.
     */
    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> type) throws Exception {
            // The config has to be set before the superclass constructor reads it, and Java allows
            // no statement before super, so the work is done inside its argument.
            super(deviceLocale(type));
            photolib.PhotoLibServer.start(new File("stubs/photolib/data"));
        }

        /** Robolectric's global config, which its configurer reads when the runner is made, gets the locale. */
        private static Class<?> deviceLocale(Class<?> type) throws Exception {
            Path args = Paths.get("target/host/args.txt");
            // With no args file, or no --locale line, the global config is left alone. With
            // several --locale lines, the last one wins, since each overwrites the field.
            for (String line : Files.exists(args) ? Files.readAllLines(args) : List.<String>of()) {
                if (!line.startsWith("--locale ")) continue;
                java.lang.reflect.Field global = DeprecatedTestRunnerDefaultConfigProvider.class.getDeclaredField("globalConfig");
                global.setAccessible(true);
                // "--locale zh-TW" gives substring(9) "zh-TW", which becomes the resource
                // qualifier "zh-rTW".
                global.set(null, new Config.Builder().setQualifiers(line.substring(9).trim().replace("-", "-r")).build());
            }
            return type;
        }
    }

    @Test
    public void start() throws Exception {
        Path dir = Paths.get("target/host");
        List<String> lines = Files.exists(dir.resolve("args.txt")) ? Files.readAllLines(dir.resolve("args.txt")) : List.of();
        Host host = new Host();
        aiserver.CloudAiServer.start(); // the cloud AI servers, on this machine
        Intent intent = null;
        List<String[]> steps = new ArrayList<>();
        String png = dir.resolve("screen.png").toString();
        for (String line : lines) {
            int space = line.indexOf(' ');
            // "--tap OK" splits into option "--tap" and value "OK". A line with no space is an
            // option with an empty value.
            String option = space < 0 ? line : line.substring(0, space), value = space < 0 ? "" : line.substring(space + 1);
            if (option.equals("--activity")) {
                intent = new Intent().setComponent(new ComponentName(host.app(), value));
            }
        }
        // Without --activity, the program starts from its launcher intent.
        if (intent == null) intent = host.launcherIntent();
        for (String line : lines) {
            int space = line.indexOf(' ');
            String option = space < 0 ? line : line.substring(0, space), value = space < 0 ? "" : line.substring(space + 1);
            // Only the first '=' splits, so "a=b=c" gives key "a" and v "b=c". A value with no '='
            // is all key, with an empty v.
            String key = value.contains("=") ? value.substring(0, value.indexOf('=')) : value;
            String v = value.contains("=") ? value.substring(value.indexOf('=') + 1) : "";
            switch (option) {
                case "--action" -> intent.setAction(value);
                case "--data" -> intent.setData(Uri.parse(value));
                case "--extra" -> intent.putExtra(key, v);
                // A value that is not a number throws here, before anything is launched.
                case "--extra-int" -> intent.putExtra(key, Integer.parseInt(v));
                case "--extra-bool" -> intent.putExtra(key, Boolean.parseBoolean(v));
                case "--extra-uri" -> intent.putExtra(key, Uri.parse(v));
                case "--extra-uris" -> {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (String u : v.split(",")) uris.add(Uri.parse(u));
                    intent.putParcelableArrayListExtra(key, uris);
                }
                // The step keeps the raw value and its key/v split: tap, long-press and enter use
                // the raw value, while type, swipe and drag use the split.
                case "--tap", "--long-press", "--type", "--enter", "--swipe", "--drag" -> steps.add(new String[] {option, value, key, v});
                case "--refuse" -> host.refuse(value);
                case "--png" -> png = value;
                case "--pictures" -> host.pictures(new File(value).getAbsoluteFile());
                // Both were handled already, by the first pass and by the runner.
                case "--activity", "--locale" -> { }
                default -> throw new IllegalArgumentException("unknown option " + option);
            }
        }
        StringBuilder out = new StringBuilder();
        try {
            host.start(intent);
            for (String[] step : steps) {
                host.awaitLoads();
                // The host waits for loads before each capture, so N steps write N+1 screens.
                out.append(host.screen()).append('\n');
                switch (step[0]) {
                    case "--tap" -> host.tap(step[1]);
                    case "--long-press" -> host.longPress(step[1]);
                    case "--type" -> host.type(step[2], step[3]);
                    case "--enter" -> host.enter(step[1]);
                    case "--swipe" -> host.swipe(step[2], step[3]);
                    // Only --drag reaches here: "--drag handle=10,20,30,40" gives points [10, 20,
                    // 30, 40].
                    default -> {
                        String[] at = step[3].split(",");
                        float[] points = new float[at.length];
                        for (int i = 0; i < at.length; i++) points[i] = Float.parseFloat(at[i]);
                        host.drag(step[2], points);
                    }
                }
            }
            out.append(host.screen());
        } finally {
            // This runs in finally, so a step that throws still leaves screen.txt, with the log at
            // its head.
            out.insert(0, host.log() + "\n");
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("screen.txt"), out.toString());
        }
        // Reached only if every step succeeded, because an exception escapes past this point.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            host.screenshot(png);
            Files.writeString(dir.resolve("screen.txt"), "screenshot: " + new File(png).getAbsolutePath() + "\n", java.nio.file.StandardOpenOption.APPEND);
        }
    }
}
