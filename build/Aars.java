/*
 * Build step run by Maven (exec-maven-plugin) with Java's single-file launcher, JDK only.
 * Maven cannot put AARs on a class path, so this unpacks each AAR that the dependency plugin
 * listed (target/aars-main.txt, target/aars-test.txt): its classes go to target/classes (test-only
 * AARs to target/test-classes), its assets are merged, and Debian's aapt builds R and the
 * resources apk that Robolectric reads from the app's and the AARs' resources.
 */

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Runs as a single main call; the helper methods keep no state of their own and work only on the
 * paths they are given.
 */
public class Aars {
    /**
     * Group 2 is the name, groups 1 and 3 the text before and after it inside the tag, and group 5
     * the body, which is null for a self-closing tag; e.g. <attr name="x" format="color"/> gives
     * name "x", group 3 " format=\"color\"" and no body. DOTALL lets a body span lines, and the
     * lazy body stops at the first </attr>.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\s([^>]*?)name=\"([^\"]+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    /**
     * Only the first package attribute in the manifest text is taken.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        List<String> main = list(target.resolve("aars-main.txt"));
        List<String> test = list(target.resolve("aars-test.txt"));
        // An AAR on both lists is handled once, as a main one, so its classes go only to
        // target/classes.
        test.removeAll(main);
        // The support library's resources come first: the leftmost -S wins, and support's
        // attribute definitions are the ones kept.
        main.sort(Comparator.comparing(a -> a.contains("/com/android/support/") ? 0 : 1));

        // Each AAR unpacks into its own folder under target/aars, named after the AAR file.
        Path aars = target.resolve("aars"), assets = target.resolve("assets"), gen = target.resolve("generated-sources/r");
        Files.createDirectories(assets);
        Files.createDirectories(gen);
        // -m makes aapt write R sources under -J. -F names the resources package and -A the merged
        // assets. The app's own res is added before any AAR's res.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-A", assets.toString(),
                "--custom-package", "com.brarerel.teastall", "-S", "src/main/res"));
        // packages keeps insertion order, so --extra-packages follows the sorted main order. attrs
        // collects every attribute name defined by the AARs handled so far.
        Set<String> packages = new LinkedHashSet<>(), attrs = new HashSet<>();
        for (String aar : main) {
            Path dir = aars.resolve(Path.of(aar).getFileName().toString());
            unzip(Files.newInputStream(Path.of(aar)), dir);
            unpackClasses(dir, target.resolve("classes"));
            copyTree(dir.resolve("assets"), assets);
            if (Files.isDirectory(dir.resolve("res"))) {
                // The AAR's values files are rewritten before aapt reads them, checked against the
                // names from AARs earlier in the order. Only then are this AAR's own definitions
                // added.
                attrs.addAll(dedupeAttrs(dir.resolve("res"), attrs));
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
            Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // An AAR's package is added for R generation only when its classes refer to that R.
            if (m.find() && usesOwnR(dir, m.group(1))) packages.add(m.group(1));
        }
        // Test-only AARs contribute classes only. Their res and assets are never passed to aapt.
        for (String aar : test) {
            Path dir = aars.resolve(Path.of(aar).getFileName().toString());
            unzip(Files.newInputStream(Path.of(aar)), dir);
            unpackClasses(dir, target.resolve("test-classes"));
        }
        cmd.add("--extra-packages");
        // With no packages collected, an empty string is passed as the value.
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to Maven's console. A nonzero exit stops this step with an
        // exception.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<String> list(Path file) throws IOException {
        String s = Files.readString(file).trim();
        // Splits on the platform path separator. A blank file gives an empty list, and both
        // results are mutable so removeAll and sort work on them.
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(java.io.File.pathSeparator)));
    }

    static void unpackClasses(Path aar, Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        jars.add(aar.resolve("classes.jar"));
        // Jars under libs are unpacked into the same folder after classes.jar, so a later jar's
        // entry replaces an earlier one with the same name.
        if (Files.isDirectory(aar.resolve("libs"))) try (Stream<Path> s = Files.list(aar.resolve("libs"))) {
            s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
        }
        // An AAR without classes.jar contributes only the libs jars.
        for (Path jar : jars) if (Files.exists(jar)) unzip(Files.newInputStream(jar), out);
    }

    static void unzip(InputStream in, Path out) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Entries whose normalized path falls outside out are skipped. META-INF entries
                // are not written.
                Path f = out.resolve(e.getName()).normalize();
                if (e.isDirectory() || !f.startsWith(out) || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(f.getParent());
                // Files.copy reads only the current entry from the zip stream.
                Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // An AAR without an assets folder is a no-op. When two AARs have the same relative asset
        // path, the later AAR's file replaces the earlier one.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                Path dest = to.resolve(from.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * aapt refuses an attribute that two libraries define; an AAR's definition of one that an
     * earlier AAR defined is dropped. Returns the names this AAR defines.
     */
    static Set<String> dedupeAttrs(Path res, Set<String> earlier) throws IOException {
        Set<String> defined = new HashSet<>();
        List<Path> values;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files in folders whose names start with "values" are scanned, e.g. values
            // and values-v21.
            values = s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml")).toList();
        }
        for (Path f : values) {
            String xml = Files.readString(f);
            Matcher m = ATTR.matcher(xml);
            StringBuilder out = new StringBuilder();
            while (m.find()) {
                String name = m.group(2);
                // An attr with a format or a body is a definition. A bare <attr name="x"/> is a
                // reference, and android: names are never counted. E.g. <attr name="tint"
                // format="color"/> counts; <attr name="android:textColor"/> does not.
                boolean definition = !name.startsWith("android:") && ((m.group(1) + m.group(3)).contains("format=") || m.group(5) != null);
                if (definition && earlier.contains(name)) {
                    // Inside a declare-styleable it becomes a reference; a top-level one goes.
                    boolean styleable = xml.lastIndexOf("<declare-styleable", m.start()) > xml.lastIndexOf("</declare-styleable", m.start());
                    // quoteReplacement keeps $ and \ in the text literal. The empty replacement
                    // needs no quoting.
                    m.appendReplacement(out, styleable ? Matcher.quoteReplacement("<attr name=\"" + name + "\"/>") : "");
                } else {
                    if (definition) defined.add(name);
                    // A kept match is written back unchanged, quoted for the same reason.
                    m.appendReplacement(out, Matcher.quoteReplacement(m.group()));
                }
            }
            m.appendTail(out);
            // Every values file is rewritten, even when nothing in it matched.
            Files.writeString(f, out.toString());
        }
        return defined;
    }

    /** Whether the AAR's classes read their own package's R, which aapt must then generate. */
    static boolean usesOwnR(Path aar, String pkg) throws IOException {
        Path jar = aar.resolve("classes.jar");
        if (!Files.exists(jar)) return false;
        // The needle is the internal class-name form; e.g. package "com.example.lib" gives
        // "com/example/lib/R$", which names nested classes such as R$id.
        byte[] needle = (pkg.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            while (zip.getNextEntry() != null) {
                // Each entry is read fully, and the scan stops at the first entry that contains
                // the needle.
                if (indexOf(zip.readAllBytes(), needle)) return true;
            }
        }
        return false;
    }

    /**
     * Returns true when needle occurs anywhere in hay, by a plain scan. A hay shorter than the
     * needle makes the loop bound negative, so the result is false.
     */
    static boolean indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }
}
