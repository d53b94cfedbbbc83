/*
 * Reads each AAR in the source folder as a zip, streams its nested classes.jar without writing it
 * out, and copies every .class entry under its package path into the target folder, replacing
 * files of the same name.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/** Build step: expands the classes.jar of each AAR in args[0] into the class folder args[1]. */
public class ExpandAars {

    public static void main(String[] args) throws IOException {
        Path from = Paths.get(args[0]);
        Path to = Paths.get(args[1]);
        // A missing source folder makes the step a no-op.
        if (!Files.isDirectory(from)) {
            return;
        }
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(from, "*.aar")) {
            for (Path aar : aars) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    ZipEntry jar = zip.getEntry("classes.jar");
                    // AARs without a classes.jar are skipped.
                    if (jar != null) {
                        expand(zip.getInputStream(jar), to);
                    }
                }
            }
        }
    }

    private static void expand(InputStream jar, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().endsWith(".class")) {
                    continue;
                }
                Path out = to.resolve(e.getName());
                // Entry a/b/C.class lands at to/a/b/C.class; Files.copy creates no folders, so the
                // parents are made first.
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
