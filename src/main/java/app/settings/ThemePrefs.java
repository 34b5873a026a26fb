/*
 * Keeps the theme's background colour and login cover URL in a separate SharedPreferences store
 * and hands them to BaseApplication.instance.theme: applyTheme pushes the stored values, and
 * saveTheme stores new ones and pushes them too. It also moves per-page names kept in that store
 * into the database through PageNameStore.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.domainname.apPxEU4.R;
import com.bravano.vvportal.BaseApplication;

import java.util.Map;

import dao.PageNameStore;
import database.DbSession;

public final class ThemePrefs {
    /**
     * Opened when the class first loads, so BaseApplication.instance must already exist.
     */
    private static SharedPreferences prefs = BaseApplication.instance.getSharedPreferences("com.bravano.vvportal.theme", Context.MODE_PRIVATE);

    private static String getLoginCoverUrl() {
        return prefs.getString("login_cover_url", "");
    }

    private static int getBgColor() {
        // Falls back to the bg_main colour resource, looked up on every call while no colour is
        // stored.
        return prefs.getInt("bg_color", BaseApplication.instance.getResources().getColor(R.color.bg_main));
    }

    private static void setLoginCoverUrl(String loginCoverUrl) {
        prefs.edit().putString("login_cover_url", loginCoverUrl).apply();
    }

    private static void setBgColor(int bgColor) {
        prefs.edit().putInt("bg_color", bgColor).apply();
    }
    public static void applyTheme() {
        int bgColor = getBgColor();
        String loginCoverUrl = getLoginCoverUrl();
        BaseApplication.instance.theme.update(bgColor, loginCoverUrl);
    }

    public static void saveTheme(int bgColor, String loginCoverUrl) {
        setBgColor(bgColor);
        setLoginCoverUrl(loginCoverUrl);
        BaseApplication.instance.theme.update(bgColor, loginCoverUrl);
    }

    // Moves stored "page_name<id>" entries into the database and removes them here.
    public static void migratePageNames(DbSession dbSession, int cate) {
        // Keys come from getAll(), while removals go through an editor and never through that map.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("page_name")) {
                String value = entry.getValue().toString();
                // The number after the prefix is the page id, e.g. "page_name12" gives page 12. A
                // suffix that is not an integer, such as a bare "page_name", throws
                // NumberFormatException and ends the loop, leaving any entries not yet visited in
                // place.
                int page = Integer.parseInt(key.substring("page_name".length()));

                PageNameStore.savePageName(dbSession, page, cate, value);

                // Removal follows the database save, so an entry is dropped only after its save
                // has returned.
                prefs.edit().remove(key).apply();
            }
        }
    }
}
