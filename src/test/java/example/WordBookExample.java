/*
 * Opens WordMemoryActivity on the sample book with the extras the host passes, backed by a
 * FileServer over the stubs/sample folder. It runs the main looper until the learn data and
 * packages are in, then prints the title, the two counts and the three package names. Unlike the
 * test class, it leaves the cloud endpoint and process state as they are and asserts nothing.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.wordmemory.activity.WordMemoryActivity;
import com.domainname.apPxEU4.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.entity.BookInfo;
import app.settings.AppPrefs;
import se.WordLearnSession;
import standin.FileServer;

/**
 * The README's example: opens the word-book screen on the sample book, as the host does, and prints
 * what it shows. Run it with: mvn -B test -Dtest=WordBookExample
 */
@RunWith(RobolectricTestRunner.class)
public class WordBookExample {

    @Test
    public void openTheSampleBook() throws Exception {
        FileServer server = new FileServer(new File("stubs/sample"));
        BaseApplication app = BaseApplication.instance;
        app.serverConfig.baseUrl = server.baseUrl();
        app.user = new BaseApplication.User(5); // what sign-in would set

        BookInfo book = new BookInfo();
        book.name = "Sample Book";
        book.cover = "sample-book.png";
        Intent intent = new Intent(app, WordMemoryActivity.class)
                .putExtra("BookId", 12).putExtra("BookIdentifier", "sample-book").putExtra("Book", book);
        WordMemoryActivity screen = Robolectric.buildActivity(WordMemoryActivity.class, intent).setup().get();

        // Runs the main looper past the screen's delayed start while its downloads come in.
        for (int i = 0; i < 300 && !(WordLearnSession.dataReady && AppPrefs.getWmAudio() != null
                && AppPrefs.getWmH5() != null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Ten more plain idle rounds, so work posted after the data became ready runs before the
        // labels are read.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        System.out.println("Title:       " + ((TextView) screen.findViewById(R.id.tv_title)).getText());
        System.out.println("Learned:     " + ((TextView) screen.findViewById(R.id.hasLearnedNum)).getText());
        System.out.println("Not learned: " + ((TextView) screen.findViewById(R.id.notLearnedNum)).getText());
        System.out.println("Packages:    " + AppPrefs.getWmData() + ", " + AppPrefs.getWmAudio() + ", " + AppPrefs.getWmH5());
        server.stop();
    }
}
