/*
 * Robolectric tests that AppPrefs and ThemePrefs store values, read defaults when a key is unset
 * or unparsable, push some values into the app's live appInfo and theme, and move theme page names
 * into the page_name table. Each test starts from emptied preferences and a new event bus. Some
 * tests write raw strings to AppPrefs.prefs to feed bad input into the parsing.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.bravano.vvportal.AppTestSupport;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.domainname.apPxEU4.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import database.DbSession;
import database.DbSessionManager;

/** AppPrefs and ThemePrefs in the app that Robolectric starts from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoresTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        // Without this, values saved by one test would break the default checks of another, such
        // as unsetOrUnparsableValuesReadAsTheirDefaults.
        AppTestSupport.resetProcessState();
        app = BaseApplication.instance;
    }

    @Test
    public void appInfoAndIdentityReachTheStoreAndTheApp() throws Exception {
        AppInfoRespBean bean = new AppInfoRespBean();
        bean.appType = 5;
        bean.field001 = 42;
        bean.field011 = "#ffffff";
        bean.field012 = 2.5f;
        bean.field016 = false;
        bean.field023 = new JSONObject().put("mode", "dark");
        bean.coinName = "Coins";
        AppPrefs.saveAppInfo(bean);

        assertEquals(5, AppPrefs.getAppType());
        // Category type is never set here, yet reads 2 after saveAppInfo, while its unset default
        // is 1.
        assertEquals(2, AppPrefs.getCategoryType());
        assertEquals(42, AppPrefs.getField001());
        assertEquals("#ffffff", AppPrefs.getField011());
        assertEquals(2.5f, AppPrefs.getField012Float(), 0f);
        assertFalse(AppPrefs.isField016());
        assertEquals("dark", AppPrefs.getField023Json().getString("mode"));
        assertEquals("Coins", AppPrefs.getCoinName());

        // setAppType also updates the live appInfo, not just the store.
        AppPrefs.setAppType(8);
        assertEquals(8, app.appInfo.appType);
        AppPrefs.saveAppIdentity("is", "ts", "tstd");
        // The live identity is cleared first, so the next assertion proves reportAppIdentity
        // copies the stored values back.
        app.appInfo.setIdentity(null, null, null);
        AppPrefs.reportAppIdentity();
        assertEquals("is/ts/tstd", app.appInfo.appIs + "/" + app.appInfo.appTs + "/" + app.appInfo.appTstd);
        // "1.0" is what reads when no old version is stored.
        assertEquals("1.0", AppPrefs.getOldVersionOrDefault());
    }

    @Test
    public void unsetOrUnparsableValuesReadAsTheirDefaults() {
        assertEquals(1, AppPrefs.getCategoryType());
        assertTrue(AppPrefs.isField016());
        assertEquals(0, AppPrefs.getField023Json().length());
        // commit writes synchronously, so the following read sees the bad value; unparsable JSON
        // reads as an empty object.
        AppPrefs.prefs.edit().putString("023", "not json").commit();
        assertEquals(0, AppPrefs.getField023Json().length());
        AppPrefs.reportAppIdentity();
        assertEquals("", app.appInfo.appIs);
    }

    @Test
    public void companyAccountBackgroundAndMessageTimesRoundTrip() {
        AppPrefs.saveCompanyInfo("Acme", "logo.png", "123", "a@b.c");
        // The four parts come back in the order they were saved.
        assertEquals(Arrays.asList("Acme", "logo.png", "123", "a@b.c"), Arrays.asList(AppPrefs.getCompanyInfo()));
        AppPrefs.saveAccountInfo("ac", "pn", "mail", 1, 0, 1);
        assertEquals("ac/pn/mail/1/0/1", AppPrefs.getAccountAc() + "/" + AppPrefs.getAccountPn() + "/"
                + AppPrefs.getAccountMail() + "/" + AppPrefs.getAccountQq() + "/" + AppPrefs.getAccountWx() + "/"
                + AppPrefs.getAccountHasPwd());
        AppPrefs.setMsgTime(3, 300L);
        // Times are kept per id, so setting 4 leaves 3 unchanged, and an id never set reads 0.
        AppPrefs.setMsgTime(4, 400L);
        assertEquals(300L, AppPrefs.getMsgTime(3));
        assertEquals(400L, AppPrefs.getMsgTime(4));
        assertEquals(0L, AppPrefs.getMsgTime(5));
    }

    @Test
    public void bookBackgroundIdsSplitBackOrStopAtBadParts() {
        assertEquals(Collections.emptyList(), AppPrefs.getBookBackgroundIds());
        AppPrefs.saveBookBackground(12, -34, 2, 56, 7);
        // Five ints, the negative one included, round-trip through book_background_str.
        assertEquals(Arrays.asList(12, -34, 2, 56, 7), AppPrefs.getBookBackgroundIds());
        AppPrefs.prefs.edit().putString("book_background_str", "1_x_3").commit();
        // Parsing stops at the first non-number part and keeps the ids before it, so "1_x_3" gives
        // just 1.
        assertEquals(Collections.singletonList(1), AppPrefs.getBookBackgroundIds());
        AppPrefs.prefs.edit().putString("book_background_str", "1_2").commit();
        // Two valid parts still read as empty, unlike the five-part form saved above.
        assertEquals(Collections.emptyList(), AppPrefs.getBookBackgroundIds());
    }

    @Test
    public void pageNamesDefaultToTheirResourcesUntilSet() {
        // Unset page names fall back to their string resources, and setting one leaves the others
        // on their defaults.
        assertEquals(app.getString(R.string.sts_19007), AppPrefs.getPageBsName());
        assertEquals(app.getString(R.string.learn_page_name), AppPrefs.getPageLearnName());
        AppPrefs.setPageLearnName("Study");
        assertEquals("Study", AppPrefs.getPageLearnName());
        assertEquals(app.getString(R.string.sts_19012), AppPrefs.getPageRecName());
    }

    @Test
    public void themeIsStoredAndPushedToTheLiveTheme() {
        // With nothing saved the live theme gets the bg_main colour and an empty cover URL.
        ThemePrefs.applyTheme();
        assertEquals(app.getResources().getColor(R.color.bg_main), app.theme.bgColor);
        assertEquals("", app.theme.loginCoverUrl);

        ThemePrefs.saveTheme(0xFF112233, "cover.png");
        // The live theme is reset first, so the second applyTheme must restore the colour and
        // cover from the store.
        app.theme.update(0, null);
        ThemePrefs.applyTheme();
        assertEquals(0xFF112233, app.theme.bgColor);
        assertEquals("cover.png", app.theme.loginCoverUrl);
    }

    @Test
    public void pageNamesMoveIntoTheDatabase() {
        android.content.SharedPreferences theme = app.getSharedPreferences("com.bravano.vvportal.theme", 0);
        // Two page names plus an unrelated int that the migration must leave in place.
        theme.edit().putString("page_name7", "Seven").putString("page_name9", "Nine").putInt("bg_color", 1).commit();
        DbSession session = DbSessionManager.getInstance().openSession();
        try {
            // The number after "page_name" becomes page, the argument 2 becomes cate, and each
            // migrated key is removed from the theme store.
            ThemePrefs.migratePageNames(session, 2);
            List<String> rows = new java.util.ArrayList<>();
            try (Cursor cursor = session.db.rawQuery("SELECT page, cate, name FROM page_name ORDER BY page", null)) {
                while (cursor.moveToNext()) {
                    rows.add(cursor.getInt(0) + "/" + cursor.getInt(1) + "/" + cursor.getString(2));
                }
            }
            assertEquals(Arrays.asList("7/2/Seven", "9/2/Nine"), rows);
            assertEquals(Collections.singleton("bg_color"), theme.getAll().keySet());

            theme.edit().putString("page_nameX", "Bad").commit();
            // A suffix that is not a number throws NumberFormatException and leaves that key in
            // the store.
            assertThrows(NumberFormatException.class, () -> ThemePrefs.migratePageNames(session, 2));
            assertTrue(theme.contains("page_nameX"));
        } finally {
            DbSessionManager.getInstance().closeSession();
        }
    }
}
