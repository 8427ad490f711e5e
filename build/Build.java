/*
 * Each command-line argument names one step, and the steps run in the order given. They pass work
 * to each other through the target directory: aars leaves each library's res tree in
 * target/aar-res and an empty stamp file in target/aar-unpacked-2, and res reads those trees back
 * to run aapt. Library res is rewritten in place once, checked against a set of framework resource
 * names that is filled from aapt's dump and then cached. res then builds R classes from aapt's
 * R.txt and compiles them with the JDK's javac into target/classes, next to the unpacked AAR
 * classes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The build's own steps that Maven has no plugin for, run by exec-maven-plugin:
 *   sources  copies src/main/java, less the files that build/left-out.txt names, to target/app-src
 *   aars     unzips the classes of the AARs that copy-dependencies put in target/aar/{main,test}
 *            and keeps each main AAR's res (rewritten for aapt v1) and R.txt
 *   res      runs aapt over src/main/res and the AARs' res, writes target/resources.ap_, makes R
 *            for the app package and each library package, and the Robolectric test config
 */
public class Build {
    /**
     * Resolved from the working directory when the class loads, so every path below assumes the
     * build starts in the project root.
     */
    static final Path ROOT = Paths.get("").toAbsolutePath();
    static final Path TARGET = ROOT.resolve("target");
    static final String APP_PACKAGE = "collage.photocollage.editor.collagemaker";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** aapt's -S order after the app's own res: these first, in this order, core last. */
    static final List<String> RES_ORDER = List.of("com.google.android.material", "androidx.appcompat");

    public static void main(String[] args) throws Exception {
        // An unknown name throws only after the earlier steps have already run, so a call such as
        // "aars res" needs aars first for res to find the libraries.
        for (String step : args) {
            switch (step) {
                case "sources" -> sources();
                case "aars" -> aars();
                case "res" -> res();
                default -> throw new IllegalArgumentException(step);
            }
        }
    }

    // ---- sources ----

    static void sources() throws IOException {
        Set<String> leftOut = new HashSet<>();
        for (String line : Files.readAllLines(ROOT.resolve("build/left-out.txt"))) {
            line = line.strip();
            // Blank lines and lines starting with # are ignored; each entry is a path relative to
            // src/main/java with / separators, matched against rel below.
            if (!line.isEmpty() && !line.startsWith("#")) leftOut.add(line);
        }
        Path src = ROOT.resolve("src/main/java"), out = TARGET.resolve("app-src");
        // The output is rebuilt from nothing each run, so a file deleted from src/main/java or
        // newly left out does not stay behind.
        deleteTree(out);
        int copied = 0;
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Separators are turned into /, so for example adapters\MosaicAdapter.java becomes
                // adapters/MosaicAdapter.java and can match a left-out entry.
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                // remove both skips the file and uses up the entry, so any entry still left after
                // the walk names no existing file and fails the step.
                if (leftOut.remove(rel)) continue;
                Path to = out.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
                copied++;
            }
        }
        if (!leftOut.isEmpty()) throw new IllegalStateException("build/left-out.txt names missing files: " + leftOut);
        System.out.println("[build] " + copied + " source files in the build");
    }

    // ---- aars ----

    static void aars() throws IOException {
        unpack(TARGET.resolve("aar/main"), TARGET.resolve("classes"), true);
        unpack(TARGET.resolve("aar/test"), TARGET.resolve("test-classes"), false);
    }

    /**
     * Unzips each AAR in dir in sorted order. Class jars go into classes; when keepRes is set, the
     * AAR's res, R.txt and manifest go to target/aar-res/<name without .aar>, and that res is
     * rewritten. An AAR is skipped once its stamp exists, and a missing dir counts as no AARs.
     */
    static void unpack(Path dir, Path classes, boolean keepRes) throws IOException {
        if (!Files.isDirectory(dir)) return;
        Set<String> main = new HashSet<>();
        // For the test set, the AAR file names already present in aar/main are collected, so those
        // libraries are not unpacked a second time into test-classes.
        if (!keepRes) try (Stream<Path> s = Files.list(TARGET.resolve("aar/main"))) {
            s.forEach(p -> main.add(p.getFileName().toString()));
        }
        List<Path> aars;
        try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            if (main.contains(name)) continue;
            // Drops the four characters of .aar, so core-1.9.0.aar gives core-1.9.0, which names
            // both the stamp and the res folder.
            String base = name.substring(0, name.length() - 4);
            Path stamp = TARGET.resolve("aar-unpacked-2/" + (keepRes ? "main/" : "test/") + base);
            if (Files.exists(stamp)) continue;
            Path resOut = TARGET.resolve("aar-res/" + base);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // classes.jar and every jar under libs/ are merged into the same classes
                    // directory; because of REPLACE_EXISTING, a class found in several jars ends
                    // up as whichever copy was written last.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unzipClasses(in, classes); }
                    } else if (keepRes && !e.isDirectory() && (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) {
                        Path to = resOut.resolve(n);
                        Files.createDirectories(to.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
            if (keepRes && Files.isDirectory(resOut.resolve("res"))) rewriteRes(resOut.resolve("res"));
            Files.createDirectories(stamp.getParent());
            // The stamp is written only after the unpack and the rewrite finish, so an AAR that
            // failed part-way is unpacked again on the next run.
            Files.writeString(stamp, "");
        }
    }

    /**
     * Copies each entry of the jar under out by its entry path; Files.copy from the ZipInputStream
     * reads only to the end of the current entry.
     */
    static void unzipClasses(InputStream jar, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // By operator precedence this skips directories, and skips META-INF entries except
            // service files and .kotlin_module files, which are kept.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
            Path to = out.resolve(n);
            Files.createDirectories(to.getParent());
            Files.copy(zin, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---- library res for aapt v1 ----

    static Set<String> frameworkNames;

    /** type/name of every resource in the framework-res.apk that aapt links against (API 29). */
    static Set<String> framework() throws IOException {
        // The dump runs at most once per build process; later calls reuse the filled set.
        if (frameworkNames != null) return frameworkNames;
        frameworkNames = new HashSet<>();
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        // Captures the type and name after android:, so a dump line containing "spec resource 0x1
        // android:attr/foo:" adds attr/foo.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) frameworkNames.add(m.group(1) + "/" + m.group(2));
            }
        }
        return frameworkNames;
    }

    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr\\s[^>]*?name=\"android:(\\w+)\"[^>]*?(/>|>(?s:.*?)</attr>)");
    static final Pattern ANDROID_ITEM = Pattern.compile("\\s*<item name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>");
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
    static final Pattern ANDROID_REF = Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)");
    static final Pattern ATTR_REF = Pattern.compile("\\?android:(attr/)?([A-Za-z0-9_]+)");
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");
    static final Pattern ID_TAG = Pattern.compile("<id name=");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    /**
     * Rewrites every .xml under res in place. A first pass gathers macros from all the files, so a
     * reference can use a macro defined in another file. The second pass inlines the macros and
     * removes or replaces the android: names that the framework set lacks.
     */
    static void rewriteRes(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).toList(); }
        for (Path f : files) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).strip());
        }
        Set<String> fw = framework();
        for (Path f : files) {
            String text = Files.readString(f), was = text;
            // Any directory whose name starts with values, such as values-v21, gets the values
            // rules; all other XML gets the layout rules.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            text = MACRO.matcher(text).replaceAll("");
            // Repeated up to five times, so a macro whose value names another macro is expanded
            // too. An unknown macro is left as written, which keeps @macro/ in the text and ends
            // the loop at five.
            for (int i = 0; i < 5 && text.contains("@macro/"); i++)
                text = MACRO_REF.matcher(text).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            if (values) {
                // <id name="x"/> first becomes <item type="id" name="x"/>, and the next replace
                // turns that self-closing form into <item type="id" name="x"></item>.
                text = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=");
                text = text.replaceAll("(<item type=\"id\" name=\"[^\"]+\")\\s*/>", "$1></item>");
                // For example, <dimen name="a">50%</dimen> becomes <item type="dimen" name="a"
                // format="fraction">50%</item>.
                text = PERCENT_DIMEN.matcher(text).replaceAll("<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                // An android: attr declaration, with or without a body, is cut to a bare reference
                // when the framework has that attr and removed entirely when it does not.
                text = ANDROID_ATTR_DECL.matcher(text).replaceAll(r -> fw.contains("attr/" + r.group(1))
                        ? Matcher.quoteReplacement("<attr name=\"android:" + r.group(1) + "\"/>") : "");
                // Style items that set an android: attr the framework lacks are dropped together
                // with their leading whitespace.
                text = ANDROID_ITEM.matcher(text).replaceAll(r -> fw.contains("attr/" + r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
            } else {
                // Turns every @id reference into @+id, so an id first met in a layout is created
                // rather than looked up.
                text = text.replace("\"@id/", "\"@+id/");
                text = ANDROID_XML_ATTR.matcher(text).replaceAll(r -> fw.contains("attr/" + r.group(1)) ? Matcher.quoteReplacement(r.group()) : "");
            }
            // A reference to an absent framework resource becomes a fixed color literal for colors
            // and @null for every other type; references to resources that exist are kept exactly
            // as written.
            text = ANDROID_REF.matcher(text).replaceAll(r -> {
                if (fw.contains(r.group(1) + "/" + r.group(2))) return Matcher.quoteReplacement(r.group());
                return r.group(1).equals("color") ? "#FF888888" : "@null";
            });
            text = ATTR_REF.matcher(text).replaceAll(r -> fw.contains("attr/" + r.group(2)) ? Matcher.quoteReplacement(r.group()) : "@null");
            // A file is written only when something in it changed.
            if (!text.equals(was)) Files.writeString(f, text);
        }
    }

    // ---- res ----

    static void res() throws Exception {
        Path gen = TARGET.resolve("generated-r");
        // generated-r is wiped so that R sources for packages no longer present are not compiled.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<Path> libs = new ArrayList<>();
        Map<Path, String> packages = new LinkedHashMap<>();
        Path aarRes = TARGET.resolve("aar-res");
        // A library folder counts only if it has a manifest; its package comes from the manifest's
        // first package attribute, and only folders that contain res are passed to aapt.
        if (Files.isDirectory(aarRes)) try (Stream<Path> s = Files.list(aarRes)) {
            for (Path lib : s.sorted().toList()) {
                Path manifest = lib.resolve("AndroidManifest.xml");
                if (!Files.exists(manifest)) continue;
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find()) packages.put(lib, m.group(1));
                if (Files.isDirectory(lib.resolve("res"))) libs.add(lib);
            }
        }
        // Ranks by RES_ORDER: material gets 0, appcompat 1, any other package 2 and androidx.core
        // 1000. List.sort is stable, so libraries of equal rank keep the alphabetical folder
        // order.
        libs.sort(Comparator.comparingInt(lib -> {
            String pkg = packages.get(lib);
            int i = RES_ORDER.indexOf(pkg);
            return i >= 0 ? i : pkg.equals("androidx.core") ? 1000 : RES_ORDER.size();
        }));
        // The relative -M, -S and -A paths resolve against the working directory that aapt
        // inherits; the library -S directories follow the app's own res in the sorted order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        for (Path lib : libs) { cmd.add("-S"); cmd.add(lib.resolve("res").toString()); }
        if (Files.isDirectory(ROOT.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        // aapt writes its symbol list to generated-r/R.txt, which is read back below; the R
        // sources that get compiled are the ones written under generated-r/src.
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", gen.toString(), "-F", TARGET.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, Map<String, String>> symbols = readSymbols(gen.resolve("R.txt"));
        Path rSrc = gen.resolve("src");
        List<Path> sources = new ArrayList<>();
        // With no filter, the app's R gets every symbol from the merged R.txt.
        sources.add(writeR(rSrc, APP_PACKAGE, symbols, null));
        Set<String> done = new HashSet<>(Set.of(APP_PACKAGE));
        for (Map.Entry<Path, String> e : packages.entrySet()) {
            Path rTxt = e.getKey().resolve("R.txt");
            // done.add returns false for a package already written, so each package gets one R; an
            // AAR without an R.txt gets none.
            if (!done.add(e.getValue()) || !Files.exists(rTxt)) continue;
            Map<String, Map<String, String>> own = readSymbols(rTxt);
            // a package that more than one AAR shares gets the symbols of all of them
            for (Map.Entry<Path, String> o : packages.entrySet())
                if (o.getValue().equals(e.getValue()) && !o.getKey().equals(e.getKey()) && Files.exists(o.getKey().resolve("R.txt")))
                    readSymbols(o.getKey().resolve("R.txt")).forEach((t, m) -> own.computeIfAbsent(t, k -> new TreeMap<>()).putAll(m));
            // Names come from the library's own R.txt, but writeR takes every value from the app's
            // merged table, so library code sees the ids that are in resources.ap_.
            sources.add(writeR(rSrc, e.getValue(), symbols, own));
        }
        // The R classes go into target/classes beside the unpacked AAR classes.
        compile(sources, TARGET.resolve("classes"));

        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + ROOT.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + TARGET.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** type -> name -> "int" value or "int[]" initializer, from an aapt R.txt. */
    static Map<String, Map<String, String>> readSymbols(Path rTxt) throws IOException {
        Map<String, Map<String, String>> out = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // A line such as "int drawable foo 0x7f080001" splits into kind, type, name and value,
            // and is stored as foo -> "int 0x7f080001". The limit of 4 keeps a styleable array
            // such as { 0x1, 0x2 } whole in the value. Lines with fewer fields are skipped.
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            out.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], f[0] + " " + f[3]);
        }
        return out;
    }

    /**
     * Writes <pkg>/R.java under dir, with one nested class per type in the sorted order of all.
     * When only is null, every name in all is written. Otherwise the names come from only and the
     * values from all, and a type or name missing from all is left out.
     */
    static Path writeR(Path dir, String pkg, Map<String, Map<String, String>> all, Map<String, Map<String, String>> only) throws IOException {
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> type : all.entrySet()) {
            Map<String, String> wanted = only == null ? type.getValue() : only.get(type.getKey());
            if (wanted == null) continue;
            sb.append("  public static final class ").append(type.getKey()).append(" {\n");
            for (String name : wanted.keySet()) {
                String v = type.getValue().get(name);
                // In this one case, a library name missing from the app table takes the value of
                // ColorStateListItem_lStar instead.
                if (v == null && only != null && name.equals("ColorStateListItem_android_lStar"))
                    v = type.getValue().get("ColorStateListItem_lStar");
                if (v == null) continue;
                // Splits the stored kind from the value, so "int 0x7f080001" gives int and
                // 0x7f080001.
                String[] tv = v.split(" ", 2);
                sb.append("    public static final ").append(tv[0]).append(' ').append(name).append(" = ")
                        .append(tv[1]).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path f = dir.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
        return f;
    }

    static void compile(List<Path> sources, Path out) throws IOException {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // -implicit:none stops javac from writing class files for sources it only looks up; a
            // failed compile throws below.
            List<String> opts = List.of("-d", out.toString(), "--release", "17", "-nowarn", "-implicit:none");
            Files.createDirectories(out);
            if (!javac.getTask(null, fm, null, opts, null, fm.getJavaFileObjectsFromPaths(sources)).call())
                throw new IllegalStateException("R did not compile");
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse sorted order puts a child such as a/b before its parent a, so each directory
            // is already empty when it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
