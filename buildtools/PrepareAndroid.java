// Build step run by Maven (generate-sources): unpacks the AAR dependencies (Maven puts no AAR on a
// class path), merges their classes.jar and libs/*.jar into one folder for javac and surefire, and
// runs aapt over src/main/res and the AARs' res/ into R.java and a resource APK for Robolectric.
// Arguments: <aar list file> <target dir> <project dir>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * The AAR list is unpacked only when it differs from the stamp, but the aapt command is built and
 * run on every invocation.
 */
public class PrepareAndroid {
    /**
     * Passed to aapt as its -I include package, so resources can refer to the platform's android:
     * resources.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Trimmed so that a trailing newline in the list file neither spoils the last path nor
        // breaks the exact comparison with the stamp.
        String list = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8).trim();
        Path target = Paths.get(args[1]), project = Paths.get(args[2]);
        Path aars = target.resolve("aars"), classes = target.resolve("aar-classes");
        Path stamp = target.resolve("aars.stamp");
        List<String> files = new ArrayList<>(Arrays.asList(list.split(File.pathSeparator)));
        // An empty list splits into one empty string, and removing it keeps the loops from
        // resolving an empty path.
        files.removeIf(String::isEmpty);
        // The stamp holds the trimmed list from the last unpack and is compared exactly, so a
        // reordered list also counts as a change and triggers a new unpack.
        if (!Files.exists(stamp) || !new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(list)) {
            Files.createDirectories(classes);
            for (String f : files) {
                Path dir = aars.resolve(Paths.get(f).getFileName().toString().replace(".aar", ""));
                unzip(Paths.get(f), dir);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                        for (Path j : ds) jars.add(j);
                    }
                }
                // Every jar of every AAR goes into the one shared folder with REPLACE_EXISTING, so
                // a class present twice ends up as the copy from the later jar in list order.
                for (Path j : jars) unzip(j, classes);
            }
            // Written only after all AARs are unpacked; if an unzip throws, the old stamp remains
            // and the next run unpacks again.
            Files.write(stamp, list.getBytes(StandardCharsets.UTF_8));
        }
        // R.java only for the packages whose classes read their own R, never android.support.transition
        Set<String> packages = new TreeSet<>(Collections.singleton("com.android.library"));
        // The project's res is the first -S, so its resources take precedence over the AARs' res
        // added later; --auto-add-overlay lets those later folders add resources the project
        // lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", target.resolve("generated-sources/r").toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", project.resolve("src/main/res").toString()));
        if (Files.isDirectory(project.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(project.resolve("src/main/assets").toString());
        }
        for (String f : files) {
            Path dir = aars.resolve(Paths.get(f).getFileName().toString().replace(".aar", ""));
            if (Files.isDirectory(dir.resolve("res"))) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
            // An AAR with no manifest, or no package attribute in it, gives null and gets no
            // R.java.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && !pkg.equals("android.support.transition")
                    && readsOwnR(dir.resolve("classes.jar"), pkg.replace('.', '/') + "/R$")) {
                packages.add(pkg);
            }
        }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Files.createDirectories(target.resolve("generated-sources/r"));
        // inheritIO sends aapt's output to the build log; a nonzero exit fails the build step.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Returns the first package="…" value found anywhere in the raw text, or null.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        String text = new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Returns true at the first .class entry whose bytes contain the prefix; a missing jar gives
     * false.
     */
    static boolean readsOwnR(Path jar, String prefix) throws IOException {
        if (!Files.exists(jar)) return false;
        byte[] needle = prefix.getBytes(StandardCharsets.UTF_8);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // readAll reads only the current entry, because the zip stream reports the end of
                // each entry as the end of input.
                if (e.getName().endsWith(".class") && indexOf(readAll(in), needle) >= 0) return true;
            }
        }
        return false;
    }

    /**
     * Plain byte-by-byte search that returns the first match index; a needle longer than the data
     * skips the loop and gives -1.
     */
    static int indexOf(byte[] data, byte[] needle) {
        outer:
        for (int i = 0; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalising first means an entry such as "../x" resolves outside dir, fails
                // startsWith and is skipped; directory entries are skipped because
                // createDirectories makes each file's parent.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir) || e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
