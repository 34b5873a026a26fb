package com.bravano.vvportal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.settings.AppPrefs;
import app.settings.ThemePrefs;

/** What the tests share: stores of this test's app, and waiting on the app's own threads. */
public final class AppTestSupport {

    /** AppPrefs and ThemePrefs load once per run: point them at this test's app, emptied. */
    public static void resetStores() throws ReflectiveOperationException {
        Context app = RuntimeEnvironment.getApplication();
        AppPrefs.prefs = app.getSharedPreferences("com.bravano.vvportal", Context.MODE_PRIVATE);
        AppPrefs.prefs.edit().clear().commit();
        SharedPreferences theme = app.getSharedPreferences("com.bravano.vvportal.theme", Context.MODE_PRIVATE);
        theme.edit().clear().commit();
        Field field = ThemePrefs.class.getDeclaredField("prefs");
        field.setAccessible(true);
        field.set(null, theme);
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
