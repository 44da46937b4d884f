/*
 * Runs once as a program given the project root. It first builds one aapt command for the app's
 * own resources. It then walks target/aar/compile and target/aar/test, unpacks each archive, and
 * adds its classes to target/classes or target/test-classes. A library with resources adds its res
 * folder as another -S and its manifest package to the extra packages. Only after every archive
 * has been seen does aapt run, writing the R sources and resources.ap_, and then the properties
 * file for the test class path is written.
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

/**
 * Build step run in generate-sources: unpacks the support library AARs that Maven copied to
 * target/aar, puts their classes on the class paths, makes R with Debian's aapt from the app's
 * resources and theirs, and tells Robolectric where the manifest and compiled resources are.
 * Argument: the project's root.
 */
public class AndroidResources {
    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[0]).toAbsolutePath();
        Path target = root.resolve("target");
        Path manifest = root.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // -f forces overwriting, -m makes package folders under the -J output, and
        // --auto-add-overlay lets later -S folders add resources the app does not declare. The
        // app's own res comes first, so its resources take precedence over a library's resource of
        // the same name.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", target.resolve("generated-sources/r").toString(), "-F", apk.toString(),
                "-S", root.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (String scope : new String[]{"compile", "test"}) {
            // listFiles gives null when the folder does not exist, so a scope with no archives is
            // skipped.
            File[] aars = target.resolve("aar/" + scope).toFile().listFiles();
            if (aars == null) continue;
            Path classes = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            for (File aar : aars) {
                // Each archive gets its own folder named after the file without ".aar", e.g.
                // foo-1.0.aar is unpacked into aar-unpacked/foo-1.0.
                Path out = target.resolve("aar-unpacked/" + aar.getName().replace(".aar", ""));
                unzip(aar.toPath(), out);
                File[] jars = out.resolve("libs").toFile().listFiles();
                // classes.jar comes first, then every file in libs. Jars that do not exist are
                // skipped below, and all the rest are unpacked into the same class folder, so a
                // later jar's class replaces an earlier one of the same name.
                List<Path> all = new ArrayList<>(List.of(out.resolve("classes.jar")));
                if (jars != null) for (File jar : jars) all.add(jar.toPath());
                for (Path jar : all) if (Files.exists(jar)) unzip(jar, classes);
                Path txt = out.resolve("R.txt");
                // A library joins the aapt run only when it has a res folder and a non-empty
                // R.txt. Its manifest package is then added so that aapt also writes an R class in
                // that package.
                if (Files.exists(out.resolve("res")) && Files.exists(txt) && Files.size(txt) > 0) {
                    command.add("-S");
                    command.add(out.resolve("res").toString());
                    // Takes the first package attribute in the library's manifest; a manifest
                    // without one adds no extra package.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        // Packages are joined with colons, e.g. two libraries give "a.b:c.d". With no libraries
        // the option still goes in, with an empty value.
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        // aapt writes the R sources under this folder, so it must exist before aapt runs.
        Files.createDirectories(target.resolve("generated-sources/r"));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // inheritIO puts aapt's output in the build log. A non-zero exit stops the build before
        // the test config is written.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Written under test-classes so that it is found on the test class path; the custom
        // package names the package of the app's R.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.alnelio.pdge\n");
    }

    /**
     * Extracts every entry of zip under into, creating folders as needed and replacing files
     * already there. Each entry name is resolved against into and normalized.
     */
    static void unzip(Path zip, Path into) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                Path out = into.resolve(entry.getName()).normalize();
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    try (InputStream in = file.getInputStream(entry)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
