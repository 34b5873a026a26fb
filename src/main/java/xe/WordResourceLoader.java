package xe;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.wordmemory.database.WordsDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.config.ServerConfig;
import logging.ErrorLogger;
import mk.EventBusProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.WordLearnSession;
import ue.CloudSyncFailEvent;
import ue.UserDataUpdateEvent;

/**
 * A book's resources: its word-data, audio and web packages on the server, its words in the book's
 * database, and the user's learn data in the cloud store.
 */
public class WordResourceLoader {
    public static volatile String wordDataFileName;
    public static volatile String audioFileName;
    public static volatile String webFileName;
    /** True when the book's current word data is already on disk. */
    public static volatile boolean resourcesReady;

    /** The folder of the book's files for the signed-in user. */
    public static File bookDir(Context context, String bookId) {
        return new File(context.getExternalFilesDir(null), "book/" + bookId + "/" + BaseApplication.instance.getUser().id);
    }

    /**
     * Reads the names of the book's current packages from the manifest beside them on the server.
     */
    public static void init(String bookId, String bookIdentifier) {
        resourcesReady = false;
        try {
            JSONObject manifest = new JSONObject(FileDownloader.fetchText(packageUrl(bookIdentifier, "manifest.json")));
            audioFileName = manifest.getString("audio");
            webFileName = manifest.getString("web");
            // The word data's name is set last, once whether it is on disk is known.
            String dataFileName = manifest.getString("data");
            resourcesReady = wordDataZip(bookId, dataFileName).isFile();
            wordDataFileName = dataFileName;
        } catch (IOException | JSONException e) {
            ErrorLogger.log(e);
        }
    }

    /** The URL of a file in the book's folder on the server. */
    static String packageUrl(String bookIdentifier, String fileName) {
        ServerConfig config = BaseApplication.instance.serverConfig;
        return config.baseUrl + "/files/" + config.companyIdentifier + "/wordbook/" + bookIdentifier + "/" + fileName;
    }

    private static File wordDataZip(String bookId, String fileName) {
        return new File(bookDir(BaseApplication.instance, bookId), "wordsdata/" + fileName);
    }

    /** Loads the book's words from the word-data zip (its JSON arrays of {"word": ...}). */
    public static void loadData() throws IOException, JSONException {
        List<String> words = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(wordDataZip(WordLearnSession.bookId, wordDataFileName)))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().endsWith(".json")) {
                    JSONArray items = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    for (int i = 0; i < items.length(); i++) {
                        words.add(items.getJSONObject(i).getString("word"));
                    }
                }
            }
        }
        WordsDatabase.getInstance(BaseApplication.instance, WordLearnSession.bookId, WordLearnSession.bookIdentifier)
                .wordDao().insertWords(words);
        WordLearnSession.dataReady = true;
    }

    public static OSS createOssClient(Context context) {
        return new OSSClient(context, BaseApplication.instance.serverConfig.ossEndpoint);
    }

    /** The cloud store's bucket, and the key of the user's learn data of the book. */
    private static String bucket() {
        return BaseApplication.instance.serverConfig.companyIdentifier;
    }

    private static String learnDataKey(String bookIdentifier) {
        return "wordbook/" + bookIdentifier + "/" + BaseApplication.instance.getUser().id + "/learn_data.json";
    }

    /**
     * Fetches the user's learn data of the book from the cloud into its database, then posts
     * UserDataUpdateEvent; nothing stored yet is no failure. A failure posts CloudSyncFailEvent.
     */
    public static void downloadData(Context context, OSS oss) {
        String bookId = WordLearnSession.bookId;
        String bookIdentifier = WordLearnSession.bookIdentifier;
        BaseApplication.instance.networkExecutor.execute(() -> {
            try {
                String key = learnDataKey(bookIdentifier);
                if (oss.doesObjectExist(bucket(), key)) {
                    JSONObject data;
                    try (InputStream in = oss.getObject(bucket(), key)) {
                        data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                    WordsDatabase.getInstance(context, bookId, bookIdentifier).wordDao().importLearnData(data);
                }
                EventBusProvider.getDefault().post(new UserDataUpdateEvent());
            } catch (ClientException | IOException | JSONException e) {
                ErrorLogger.log(e);
                EventBusProvider.getDefault().post(new CloudSyncFailEvent());
            }
        });
    }

    /** Sends the file that saveLearnData wrote to the cloud store. */
    public static void uploadFiles(Context context) {
        File file = WordLearnSession.learnDataFile(context, WordLearnSession.bookId);
        String key = learnDataKey(WordLearnSession.bookIdentifier);
        OSS oss = createOssClient(context);
        BaseApplication.instance.networkExecutor.execute(() -> {
            try {
                if (file.isFile()) {
                    oss.putObject(bucket(), key, file.getPath());
                }
            } catch (ClientException e) {
                ErrorLogger.log(e);
            }
        });
    }
}
