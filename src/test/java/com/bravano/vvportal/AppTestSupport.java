package com.bravano.vvportal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import app.settings.AppPrefs;
import app.settings.ThemePrefs;

/** What the tests share: fresh process state for each test, and waiting on the app's own threads. */
public final class AppTestSupport {

    /**
     * What outlives a test in the process starts fresh: the app's bus (EventBus.getDefault(), whose
     * main-thread poster a dropped looper message leaves busy), and AppPrefs and ThemePrefs, which
     * load once per run, pointed at this test's app, emptied.
     */
    public static void resetProcessState() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        AppPrefs.prefs = app.getSharedPreferences("com.bravano.vvportal", Context.MODE_PRIVATE);
        AppPrefs.prefs.edit().clear().commit();
        SharedPreferences theme = app.getSharedPreferences("com.bravano.vvportal.theme", Context.MODE_PRIVATE);
        theme.edit().clear().commit();
        Field field = ThemePrefs.class.getDeclaredField("prefs");
        field.setAccessible(true);
        field.set(null, theme);
    }

    /** The threads alive now, for finishWork. */
    public static Set<Thread> threads() {
        return Thread.getAllStackTraces().keySet();
    }

    /**
     * Waits (20 s at most each) until the app's executors and the threads started since `before`
     * are done, so that no work of this test runs into the next.
     */
    public static void finishWork(Set<Thread> before) throws InterruptedException {
        boolean done = true;
        for (Thread thread : threads()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(20_000);
                done &= !thread.isAlive();
            }
        }
        BaseApplication app = BaseApplication.instance;
        app.dbExecutor.shutdown();
        app.networkExecutor.shutdown();
        if (!done || !app.dbExecutor.awaitTermination(20, TimeUnit.SECONDS)
                || !app.networkExecutor.awaitTermination(20, TimeUnit.SECONDS)) {
            throw new AssertionError("The app's work is still running");
        }
    }

    /** Runs the main looper, where background work posts, until the condition holds (20 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
