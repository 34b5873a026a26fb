/*
 * Downloads a URL into dir/fileName and, for any type but 0, unpacks that archive into the same
 * folder, keeping the archive too. It then stores the package name in AppPrefs under the key of
 * its type; for type 0 it also loads the words into the book's database and posts
 * WordsNumUpdateEvent so word counts are recomputed. loadData opens the zip at the path
 * WordResourceLoader builds from its own wordDataFileName, not from dir and fileName, so both must
 * name the same file. Failures are logged, not thrown.
 */
package xe;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.settings.AppPrefs;
import logging.ErrorLogger;
import mk.EventBusProvider;

import org.json.JSONException;

import ue.WordsNumUpdateEvent;

/**
 * Fetches a book's packages from the server: 0 word data (kept as its zip), 1 audio and 2 web
 * (unzipped where they land).
 */
public class FileDownloader {

    public static void download(Context context, String url, String dir, String fileName, int type, String name) {
        File folder = new File(dir);
        File file = new File(folder, fileName);
        try (InputStream in = new URL(url).openStream()) {
            folder.mkdirs();
            // REPLACE_EXISTING lets a re-download overwrite the old file; without it Files.copy
            // throws FileAlreadyExistsException.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (type != 0) {
                unzip(file, folder);
            }
            // The package's name, which the screen compares with the server's current one.
            if (type == 0) {
                AppPrefs.setWmData(name);
                WordResourceLoader.loadData();
                EventBusProvider.getDefault().post(new WordsNumUpdateEvent());
            } else if (type == 1) {
                AppPrefs.setWmAudio(name);
            } else {
                AppPrefs.setWmH5(name);
            }
        } catch (IOException | JSONException e) {
            ErrorLogger.log(e);
        }
    }

    /** Whether dir holds the file name, with ext added when name lacks it. */
    public static boolean exists(String dir, String name, String ext) {
        // For example exists(d, "a", ".zip") and exists(d, "a.zip", ".zip") both check d/a.zip;
        // isFile is false for a directory of that name.
        return new File(dir, name.endsWith(ext) ? name : name + ext).isFile();
    }

    /**
     * Reads the whole body into memory as UTF-8; unlike download, its IOException reaches the
     * caller.
     */
    public static String fetchText(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void unzip(File zip, File folder) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Each entry name is a path relative to folder; file entries create their parent
            // folders first, since a file may come before its folder's own entry, and Files.copy
            // reads only the current entry's bytes from the zip stream.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
