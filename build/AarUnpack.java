/*
 * Unpacks every .aar archive in two input folders, merges their jar classes into the compile and
 * test class folders, and copies each library's res tree and manifest into a folder of its own. It
 * then runs aapt once to generate the R sources and the packaged resource file. main fixes the
 * order: both unpackAll calls must finish before the aapt command is built, because that command
 * reads the manifest and res folder unpackAll wrote for each listed library. unzip serves both
 * class targets, and packageOf reads a library's package name from its copied manifest.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step, run by Maven in generate-sources: Maven puts no AAR on a class path, so this merges
 * the classes of each AAR that the build copied into target/aars (target/aars-test for the test
 * ones) into target/classes (target/test-classes), unpacks their resources, and has Debian's aapt
 * make R and the resource apk from src/main/res and the resources of the libraries whose classes
 * read their own R.
 * Usage: java AarUnpack.java TARGET_DIR GEN_DIR SRC_MAIN
 */
public class AarUnpack {

    /** Libraries whose classes read their own R. */
    static final String[] RES_LIBRARIES = {
            "com.android.support.support-compat", "com.google.android.gms.play-services-basement"};

    /**
     * The framework resource apk that aapt links against through -I, so references to platform
     * resources resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        Path gen = Path.of(args[1]);
        Path srcMain = Path.of(args[2]);

        // Main and test libraries share one aar-res folder, so a test AAR with the same file name
        // as a main one overwrites its copied files, since every copy uses REPLACE_EXISTING.
        unpackAll(target.resolve("aars"), target.resolve("classes"), target.resolve("aar-res"));
        unpackAll(target.resolve("aars-test"), target.resolve("test-classes"), target.resolve("aar-res"));

        Files.createDirectories(gen);
        // The app's own res folder is the first -S entry and so the base resource set; -m puts the
        // generated R sources under package directories inside gen, and -f lets aapt overwrite
        // earlier output.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m",
                "-J", gen.toString(),
                "-M", srcMain.resolve("AndroidManifest.xml").toString(),
                "-S", srcMain.resolve("res").toString()));
        List<String> packages = new ArrayList<>();
        for (String library : RES_LIBRARIES) {
            // Each RES_LIBRARIES entry must match an AAR file name without its .aar suffix,
            // because unpackAll names the folder that way; otherwise packageOf fails with an
            // IOException reading a manifest that is not there.
            Path dir = target.resolve("aar-res").resolve(library);
            command.add("-S");
            command.add(dir.resolve("res").toString());
            packages.add(packageOf(dir.resolve("AndroidManifest.xml")));
        }
        // --auto-add-overlay lets later -S folders add resources the first one lacks, and
        // --extra-packages makes aapt emit an R class for each library package as well, joined
        // with ':'; for example, packages a.b and c.d give "a.b:c.d".
        command.addAll(List.of("--auto-add-overlay", "--extra-packages", String.join(":", packages),
                "-I", FRAMEWORK, "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build console; any nonzero exit code fails this
        // step and puts the full command in the message.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + command);
        }
    }

    /**
     * A missing input folder is skipped, so a build with no test AARs still passes. Each AAR's
     * resource folder is its file name minus the four-character ".aar" suffix: lib.aar goes to
     * resources/lib.
     */
    static void unpackAll(Path aars, Path classes, Path resources) throws IOException {
        if (!Files.isDirectory(aars)) {
            return;
        }
        File[] files = aars.toFile().listFiles((dir, name) -> name.endsWith(".aar"));
        for (File aar : files) {
            String name = aar.getName().substring(0, aar.getName().length() - 4);
            Path out = resources.resolve(name);
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    String path = entry.getName();
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // classes.jar and any jar under libs/ are expanded straight into the class
                    // folder, so all libraries share one class tree and a later jar overwrites a
                    // file of the same name.
                    if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            unzip(in, classes);
                        }
                    } else if (path.startsWith("res/") || path.equals("AndroidManifest.xml")) {
                        // Only res/ entries and the manifest are copied, keeping their paths under
                        // the library's folder; every other entry of the AAR is skipped.
                        Path file = out.resolve(path);
                        Files.createDirectories(file.getParent());
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    /**
     * The ZipInputStream is left open here; the caller's try block closes the entry stream beneath
     * it. Skipping jar manifests keeps a library's manifest from being written into the class
     * folder.
     */
    static void unzip(InputStream jar, Path classes) throws IOException {
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            if (entry.isDirectory() || entry.getName().startsWith("META-INF/MANIFEST")) {
                continue;
            }
            Path file = classes.resolve(entry.getName());
            Files.createDirectories(file.getParent());
            // Files.copy stops at the end of the current entry, because ZipInputStream reports end
            // of stream there, so each entry lands in its own file.
            Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Takes the first package="..." attribute found anywhere in the manifest text with a regex
     * instead of parsing the XML; the captured group runs up to the next double quote.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
