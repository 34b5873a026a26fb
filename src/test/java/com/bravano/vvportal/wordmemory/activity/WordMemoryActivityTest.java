/*
 * Drives WordMemoryActivity under Robolectric with the host's intent extras, a FileServer over the
 * stubs/sample folder, and a temporary folder as the cloud store. Each test starts from reset
 * process state. It then uses launch for the bare screen, or start to also run the screen's
 * delayed start until the packages and learn data are in. The screen works on background threads,
 * so checks poll with waitFor instead of reading once, and tearDown waits for threads begun during
 * the test. User 5's learn data is seeded through putCloudData, read back through cloudData, and
 * checked in the book database through wordDao.
 */
package com.bravano.vvportal.wordmemory.activity;

import static com.bravano.vvportal.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravano.vvportal.AppTestSupport;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.wordmemory.database.WordsDatabase;
import com.domainname.apPxEU4.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.entity.BookInfo;
import app.settings.AppPrefs;
import mk.EventBusProvider;
import qe.WordRecord;
import re.WordDao;
import se.WordLearnSession;
import standin.FileServer;
import ue.AppExitEvent;
import xe.WordResourceLoader;

/** The word-book screen, launched as the host does, against the stand-in server and cloud store. */
@RunWith(RobolectricTestRunner.class)
public class WordMemoryActivityTest {
    /**
     * Server path of the sample book's folder; its manifest is requested under it on every start.
     */
    private static final String BOOK = "/files/demo/wordbook/sample-book/";

    /**
     * Stands as the cloud store: the endpoint is set to this folder's absolute path, and each test
     * gets a fresh folder, so there is no cloud data unless putCloudData writes some.
     */
    @Rule
    public TemporaryFolder oss = new TemporaryFolder();

    private FileServer server;
    private ActivityController<WordMemoryActivity> controller;
    private WordMemoryActivity screen;
    private Dialog tip;
    /**
     * Threads alive before the test, so tearDown can tell which ones the test began and wait for
     * them.
     */
    private Set<Thread> threadsBefore;

    @Before
    public void setUp() throws Exception {
        threadsBefore = AppTestSupport.threads();
        AppTestSupport.resetProcessState();
        server = new FileServer(new File("stubs/sample"));
        BaseApplication app = BaseApplication.instance;
        app.serverConfig.baseUrl = server.baseUrl();
        app.serverConfig.ossEndpoint = oss.getRoot().getPath();
        app.user = new BaseApplication.User(5);
        // The flag is static and would stay true from an earlier test, letting start's wait pass
        // before this test's data is in.
        WordLearnSession.dataReady = false;
    }

    @After
    public void tearDown() throws Exception {
        // Every test calls launch or start, so controller is set by now.
        controller.pause().stop().destroy();
        AppTestSupport.finishWork(threadsBefore);
        server.stop();
    }

    private void launch() throws Exception {
        // A second start in one test replaces the screen, so the old one is torn down first.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Cleared so the wait below sees the name this launch sets, not one left by an earlier
        // launch.
        WordResourceLoader.wordDataFileName = null;
        BookInfo book = new BookInfo();
        book.name = "Sample Book";
        book.cover = "sample-book.png";
        Intent intent = new Intent(BaseApplication.instance, WordMemoryActivity.class)
                .putExtra("BookId", 12).putExtra("BookIdentifier", "sample-book").putExtra("Book", book);
        // setup runs the screen through create and resume, so the loading tip it shows is already
        // the latest dialog on the next line.
        controller = Robolectric.buildActivity(WordMemoryActivity.class, intent).setup();
        screen = controller.get();
        tip = ShadowDialog.getLatestDialog();
        waitFor("the package names", () -> WordResourceLoader.wordDataFileName != null);
    }

    /** Launches the screen and runs it past its delayed start until the packages and learn data are in. */
    private void start() throws Exception {
        launch();
        // Moves the main looper's clock 3 seconds ahead so the screen's delayed start runs; the
        // downloads then go on in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the start", () -> !tip.isShowing() && WordLearnSession.dataReady
                && AppPrefs.getWmAudio() != null && AppPrefs.getWmH5() != null);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void assertCounts(int learned, int notLearned) throws InterruptedException {
        // For 3 learned and 22 not learned, the two labels must read "3词" and "22词", joined here
        // as "3词/22词".
        String expected = learned + "词/" + notLearned + "词";
        waitFor("counts " + expected, () -> expected.equals(text(R.id.hasLearnedNum) + "/" + text(R.id.notLearnedNum)));
    }

    private Intent nextScreen() throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        // Each poll takes the next started activity and keeps it; add always returns true, so the
        // wait ends on the first non-null intent, which is the one returned.
        waitFor("a screen to open", () -> started.add(shadowOf(screen).getNextStartedActivity()) && started.get(started.size() - 1) != null);
        return started.get(started.size() - 1);
    }

    private File cloudData() {
        // User 5's learn data for the sample book in the temp store; the path carries the user id
        // set in setUp.
        return new File(oss.getRoot(), "demo/wordbook/sample-book/5/learn_data.json");
    }

    /** Learn data of user 5 for the sample book, as an earlier upload left it in the cloud store. */
    private void putCloudData(String... records) throws Exception {
        cloudData().getParentFile().mkdirs();
        // Records go in as raw JSON text, so a bad record such as "not json" makes the whole file
        // unreadable.
        Files.write(cloudData().toPath(), ("{\"word_record\":[" + String.join(",", records) + "],\"learn_block\":[]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * learned is written as 1 or 0; as the tests use it, a reviewTime of Long.MAX_VALUE keeps a
     * learned word from being due, while 1 makes it due.
     */
    private static String record(String word, boolean learned, long reviewTime, int type) {
        return "{\"userId\":5,\"blockId\":1,\"word\":\"" + word + "\",\"learned\":" + (learned ? 1 : 0)
                + ",\"reviewTime\":" + reviewTime + ",\"type\":" + type + "}";
    }

    private WordDao wordDao() {
        // Opens the book's database by the BookId and BookIdentifier the intent carries.
        return WordsDatabase.getInstance(BaseApplication.instance, "12", "sample-book").wordDao();
    }

    @Test
    public void opensWithTitleCoverAndLoadingTip() throws Exception {
        launch();
        assertEquals("Sample Book", text(R.id.tv_title));
        assertTrue(tip.isShowing());
        start();
        waitFor("the cover", () -> ((ImageView) screen.findViewById(R.id.iv_book_pic)).getDrawable() != null);
        assertTrue(server.requests.contains("/files/demo/cover/sample-book.png"));
    }

    @Test
    public void tipGoesWhenTheCloudFetchOrTheStartFails() throws Exception {
        // Unreadable cloud data is passed over: the counts still show all 25 words unlearned.
        putCloudData("not json");
        start();
        assertCounts(0, 25);

        // Word data on disk that can't be read: the start fails and logs why, and the tip still goes.
        File zip = new File(BaseApplication.instance.getExternalFilesDir(null), "book/12/5/wordsdata/words-v1.zip");
        // Overwrites the words package fetched by the first start, under the name the prefs hold,
        // so this launch finds its packages already on disk.
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            out.putNextEntry(new ZipEntry("words.json"));
            out.write("not json".getBytes(StandardCharsets.UTF_8));
        }
        launch();
        assertTrue(WordResourceLoader.resourcesReady);
        // Cleared here so only the logs of this start are searched.
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("the tip to go", () -> !tip.isShowing());
        assertTrue(ShadowLog.getLogsForTag("ErrorLogger").stream().anyMatch(log -> log.throwable instanceof JSONException));
    }

    @Test
    public void fetchesThePackagesOnceIntoTheBookFolder() throws Exception {
        start();
        File book = new File(BaseApplication.instance.getExternalFilesDir(null), "book/12/5");
        assertTrue(new File(book, "wordsdata/words-v1.zip").isFile());
        assertTrue(new File(book, "audio/a/a.mp3").isFile());
        assertTrue(new File(book, "web/dist/index.html").isFile());
        assertEquals("words-v1.zip/audio-v1.zip/web-v1.zip",
                AppPrefs.getWmData() + "/" + AppPrefs.getWmAudio() + "/" + AppPrefs.getWmH5());

        // Cleared so only the second start's requests are checked: the manifest is fetched again,
        // but no zip is downloaded.
        server.requests.clear();
        start();
        assertTrue(server.requests.contains(BOOK + "manifest.json"));
        assertTrue(server.requests.stream().noneMatch(path -> path.endsWith(".zip")));
    }

    @Test
    public void loadsTheBookWordsAndShowsTheCounts() throws Exception {
        start();
        assertEquals(25, wordDao().countWords());
        assertCounts(0, 25);
    }

    @Test
    public void requestsUserInfoOnlyWhenNoneIsStored() throws Exception {
        AppPrefs.setUserInfo("{\"name\":\"Stored\"}");
        start();
        assertFalse(server.requests.contains("/files/demo/user/5.json"));

        // With an empty stored value, this start fetches user 5's info from the server.
        AppPrefs.setUserInfo("");
        start();
        waitFor("the user info", () -> AppPrefs.getUserInfo().contains("Sample User"));
    }

    @Test
    public void restoresLearnDataFromTheCloud() throws Exception {
        // Three of the 25 words learned and not due, giving 3 learned and 22 not learned.
        putCloudData(record("apple", true, Long.MAX_VALUE, 0), record("dog", true, Long.MAX_VALUE, 0),
                record("egg", true, Long.MAX_VALUE, 0));
        start();
        assertCounts(3, 22);
    }

    @Test
    public void toLearnBeforeTheDataIsReadyOnlyToasts() throws Exception {
        launch();
        // Only launched: the delayed start has not run, so the learn data isn't ready.
        screen.findViewById(R.id.cl_to_learn).performClick();
        assertEquals("数据初始化中，请稍后再试。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void toLearnGroupsTheWordsThenReopensTheOpenBlock() throws Exception {
        // The user already has "egg", unlearned and in no block: it keeps its type.
        putCloudData(record("egg", false, 0, 3));
        start();
        assertCounts(0, 25);
        screen.findViewById(R.id.cl_to_learn).performClick();
        Intent learning = nextScreen();
        assertEquals(WordsMemoryMainActivity.class.getName(), learning.getComponent().getClassName());
        assertFalse(learning.getBooleanExtra("isReview", true));
        long first = learning.getLongExtra("BlockId", 0);

        assertEquals(first, wordDao().findOpenBlock(5));
        assertEquals(3, wordDao().getWordType(5, "egg"));
        // Grouping only assigns blocks; all 25 words are still unlearned.
        assertEquals(25, wordDao().findNotLearnedWords(5).size());
        // The 25 words fall into blocks of at most 10, here 10, 10 and 5 in that order, each with
        // its own id.
        JSONArray blocks = wordDao().exportLearnData(5).getJSONArray("learn_block");
        assertEquals(3, blocks.length());
        for (int i = 0; i < 3; i++) {
            assertEquals(i < 2 ? 10 : 5, blocks.getJSONObject(i).getInt("len"));
        }
        assertNotEquals(blocks.getJSONObject(0).getLong("blockId"), blocks.getJSONObject(1).getLong("blockId"));

        // The first block is still open, so a second tap reopens it instead of grouping again.
        screen.findViewById(R.id.cl_to_learn).performClick();
        assertEquals(first, nextScreen().getLongExtra("BlockId", 0));
    }

    @Test
    public void toLearnWithNoWordLeftOffersResetOrCancel() throws Exception {
        String[] all = new String[25];
        List<String> words = List.of("apple", "banana", "cherry", "dog", "egg", "fish", "grape", "house", "ice",
                "juice", "kite", "lemon", "milk", "nose", "orange", "pen", "queen", "rice", "sun", "tree", "umbrella",
                "van", "water", "box", "yellow");
        // Every one of the 25 sample words learned and not due, which leaves none to learn.
        for (int i = 0; i < 25; i++) {
            all[i] = record(words.get(i), true, Long.MAX_VALUE, 0);
        }
        putCloudData(all);
        start();
        assertCounts(25, 0);

        screen.findViewById(R.id.cl_to_learn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel leaves the learned words as they are.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the dialog to close", () -> !dialog.isShowing());
        assertEquals(25, wordDao().countLearned(5));

        screen.findViewById(R.id.cl_to_learn).performClick();
        // Reset turns all 25 words back to unlearned and opens no learning screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertCounts(0, 25);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void reviewOpensWhenWordsAreDueElseSaysDone() throws Exception {
        start();
        screen.findViewById(R.id.cl_to_review).performClick();
        // The loading tip stays the latest dialog until the done dialog appears.
        waitFor("the done dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != tip);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("    您今日的复习已完成", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, done.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // apple has a review time of 1 and is due; dog is not, so review opens.
        putCloudData(record("apple", true, 1, 0), record("dog", true, Long.MAX_VALUE, 0));
        start();
        screen.findViewById(R.id.cl_to_review).performClick();
        Intent review = nextScreen();
        assertEquals(WordsMemoryMainActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("isReview", false));
    }

    @Test
    public void listAndSearchTapsOpenTheirScreens() throws Exception {
        // Launch alone is enough: these taps open their screens without waiting for the data.
        launch();
        // ids and extras pair up by index; each expected value is the type and title joined with a
        // slash.
        int[] ids = {R.id.cl_has_learn, R.id.cl_not_learn, R.id.iv_book_pic, R.id.iv_words, R.id.iv_family_words};
        String[] extras = {"BOOK_HAS_LEARN/BOOK", "BOOK_NOT_LEARN/BOOK", "BOOK_PIC/BOOK", "BOOK_WORDS/WORDS",
                "BOOK_FAMILY_WORDS/WORDS"};
        for (int i = 0; i < ids.length; i++) {
            screen.findViewById(ids[i]).performClick();
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(WordsBookDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(extras[i], detail.getStringExtra("type") + "/" + detail.getStringExtra("title"));
        }
        screen.findViewById(R.id.iv_search).performClick();
        assertEquals(WordsMemorySearchActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The plain tap targets show their word over them.
        assertEquals("单词/词族/搜索", word(R.id.iv_words) + "/" + word(R.id.iv_family_words) + "/" + word(R.id.iv_search));
    }

    private String word(int id) {
        // The label is the second child of the tap target's parent.
        return ((TextView) ((ViewGroup) screen.findViewById(id).getParent()).getChildAt(1)).getText().toString();
    }

    @Test
    public void returnSavesClosesAndUploadsForTheNextStart() throws Exception {
        start();
        // Marks apple learned directly in the database, as learning on this screen would.
        wordDao().insertRecord(new WordRecord(5, 1, "apple", 1, true, Long.MAX_VALUE, false, false, 0));
        screen.findViewById(R.id.bt_return).performClick();
        assertTrue(screen.isFinishing());
        // Nothing is uploaded yet when the screen finishes; the upload runs once the main looper
        // moves on.
        assertFalse(cloudData().exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the upload", () -> cloudData().exists());

        // Local learn data is deleted, so the counts of 1 and 24 can only come from the uploaded
        // file.
        wordDao().deleteLearnData(5);
        start();
        assertCounts(1, 24);
    }

    @Test
    public void appExitSavesAndUploadsWhileTheScreenStays() throws Exception {
        start();
        wordDao().insertRecord(new WordRecord(5, 1, "apple", 1, true, Long.MAX_VALUE, false, false, 0));
        // The event starts the save and upload without a return tap.
        EventBusProvider.getDefault().post(new AppExitEvent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("the upload", () -> cloudData().exists());
        assertTrue(new String(Files.readAllBytes(cloudData().toPath()), StandardCharsets.UTF_8).contains("apple"));
        assertFalse(screen.isFinishing());
    }
}
