/*
 * Robolectric tests of BookItem's list sorting and indexing, its signed URL builders, its stat URL
 * and its task check. Every test runs as user 5 and uses the account fields of the app's
 * appConfig. The query helper checks a URL's base, decodes its parameters, and fails if the
 * account token shows up or the sign is missing. URL tests compare against maps SignedParams
 * builds from the same arguments, so they check how BookItem assembles URLs rather than the
 * signing itself.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.config.ServerConfig;
import app.content.TaskState;
import app.request.SignedParams;

import com.bravano.vvportal.BaseApplication;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookItemTest {
    /**
     * The time argument for the expected key parameters; the key URL tests pass only if BookItem
     * yields the same parameters.
     */
    private static final int TIME = 1573442950;
    private BaseApplication.AppConfig cfg;

    @Before
    public void setUp() {
        // User 5 shows up as userId "5" in the signed maps and replaces {user_id} in the stat URL.
        BaseApplication.instance.user = new BaseApplication.User(5);
        cfg = BaseApplication.instance.appConfig;
    }

    private static BookItem item(int category, int order, String urlTemplate) {
        // Only category, order and urlTemplate vary between items; the other arguments are fixed.
        BookItem it = new BookItem(1, 2, category, order, null, null, null, 0, 0, 0L, 0, 0, 0, 0, 0, 0,
                0, null, null, 0L, 0, 0, 0, null, urlTemplate, 0, 0, 0, null, 0, null, 0, null, null,
                null, 0, "t");
        // 99 marks an item sortAndIndex did not index: category 5 keeps it when it stays in the
        // list.
        it.visibleIndex = 99;
        return it;
    }

    /** Splits a url into its base (up to and including "?") and its decoded parameters. */
    private static Map<String, String> query(String url, String base) throws Exception {
        assertTrue(url, url.startsWith(base));
        Map<String, String> map = new HashMap<>();
        for (String pair : url.substring(base.length()).split("&")) {
            // The limit 2 keeps any '=' inside a value as part of that value.
            String[] kv = pair.split("=", 2);
            map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertFalse(map.containsKey("accountToken"));
        // The token must not appear as a key or as any value.
        assertFalse(map.containsValue(BaseApplication.instance.appConfig.accountToken));
        assertNotNull(map.get("sign"));
        return map;
    }

    private static List<Integer> field(List<BookItem> list, boolean visible) {
        List<Integer> out = new ArrayList<>();
        for (BookItem it : list) out.add(visible ? it.visibleIndex : it.category);
        return out;
    }

    /**
     * A fresh list each time, since sortAndIndex changes the list in place: categories 5, 3, 2, 23
     * with orders 3, 4, 1, 2.
     */
    private static List<BookItem> mixed() {
        return new ArrayList<>(Arrays.asList(item(5, 3, null), item(3, 4, null), item(2, 1, null),
                item(23, 2, null)));
    }

    @Test
    public void sortAndIndex_filtersAndSortsOnOrderSortOrForbiddenTextChange() {
        List<BookItem> list = mixed();
        // Mode 1 drops category 5 and sorts the rest by rising order: 2 (1), 23 (2), 3 (4),
        // indexed 0, 1, 2.
        BookItem.sortAndIndex(list, 1, false);
        assertEquals(Arrays.asList(2, 23, 3), field(list, false));
        assertEquals(Arrays.asList(0, 1, 2), field(list, true));
        assertEquals(2, list.get(2).sortIndex);

        list = mixed();
        // Mode 0 with true also drops 5 but sorts by falling order: 3 (4), 23 (2), 2 (1).
        BookItem.sortAndIndex(list, 0, true);
        assertEquals(Arrays.asList(3, 23, 2), field(list, false));
        assertEquals(Arrays.asList(0, 1, 2), field(list, true));
    }

    @Test
    public void sortAndIndex_keepsAllWithoutFilterAndIndexesOnlyVisibleCategories() {
        List<BookItem> list = mixed();
        // Mode 2 keeps all four in rising order 2, 23, 5, 3; 5 keeps 99 and is skipped, so 3 gets
        // index 2.
        BookItem.sortAndIndex(list, 2, false);
        assertEquals(Arrays.asList(2, 23, 5, 3), field(list, false));
        assertEquals(Arrays.asList(0, 1, 99, 2), field(list, true));
        assertEquals(2, list.get(2).sortIndex);

        list = mixed();
        // Mode 0 with false keeps all four in falling order 3, 5, 23, 2, again skipping 5 when
        // indexing.
        BookItem.sortAndIndex(list, 0, false);
        assertEquals(Arrays.asList(3, 5, 23, 2), field(list, false));
        assertEquals(Arrays.asList(0, 99, 1, 2), field(list, true));

        list = new ArrayList<>();
        // An empty list stays empty and raises nothing.
        BookItem.sortAndIndex(list, 1, true);
        assertTrue(list.isEmpty());
    }

    @Test
    public void buildSignedUrl_keepsBaseWithOrWithoutQuestionMark() throws Exception {
        Map<String, String> expected = SignedParams.buildKeyParams(4, "c", cfg.accountId,
                cfg.accountToken, 3, 7, TIME, 5);
        assertEquals(expected, query(BookItem.buildSignedUrl(7, 4, "c", 3, "http://h/p?a=1"), "http://h/p?"));
        assertEquals(expected, query(BookItem.buildSignedUrl(7, 4, "c", 3, "http://h/p"), "http://h/p?"));
        assertEquals("5", expected.get("userId"));
        assertEquals(String.valueOf(cfg.accountId), expected.get("accountId"));
    }

    @Test
    public void buildLocalKeyUrl_signPwdDecryptsToPlainOne() throws Exception {
        HashMap<String, String> plain = SignedParams.buildKeyParams(4, "c", cfg.accountId,
                cfg.accountToken, 3, 7, TIME, 5);
        Map<String, String> got = query(BookItem.buildLocalKeyUrl(7, 4, "c", 3, 8090),
                "http://127.0.0.1:8090/vsi.key?");
        // signPwd is taken out of both maps: the URL's one must decrypt to the plain one, and
        // everything else must match as is.
        String signPwd = got.remove("signPwd");
        assertEquals(plain.remove("signPwd"),
                BookItem.decryptSignPassword(7, 4, "c", 3, signPwd, true));
        assertEquals(plain, got);
    }

    @Test
    public void buildM3u8Urls_localAndServer() throws Exception {
        Map<String, String> expected = SignedParams.buildM3u8Params(4, "c", cfg.accountId,
                cfg.accountToken, 3, 7);
        assertEquals(expected, query(BookItem.buildM3u8Url(7, 4, "c", 3, 8090),
                "http://127.0.0.1:8090/vst.m3u8.7.c.3.m3u8?"));
        assertEquals(expected, query(BookItem.buildMediaM3u8Url(7, 4, "c", 3),
                ServerConfig.getBaseUrl() + "/Data/getMediaM3u8/1.m3u8?"));
        // The data parameter is JSON whose bookId is the fourth argument, 3.
        assertEquals(3, new org.json.JSONObject(expected.get("data")).getInt("bookId"));
    }

    @Test
    public void buildStatUrl_inAndOutOfViewer() {
        String tpl = "s?u={user_id}&v={user_id}";
        // Pairs of category and the expected sr value; 4 stands for a category outside the other
        // three.
        int[][] cases = {{16, 1}, {17, 2}, {9999, 3}, {4, 0}};
        for (int[] c : cases) {
            String base = "s?u=5&v=5&sr=" + c[1];
            BookItem it = item(c[0], 0, tpl);
            // In the viewer sv=1 is added whatever the second argument; outside it isc is added
            // only for a non-empty value.
            assertEquals(base + "&sv=1", it.buildStatUrl(true, "8"));
            assertEquals(base + "&sv=1", it.buildStatUrl(true, null));
            assertEquals(base, it.buildStatUrl(false, null));
            assertEquals(base, it.buildStatUrl(false, ""));
            assertEquals(base + "&isc=8", it.buildStatUrl(false, "8"));
        }
    }

    @Test
    public void hasActiveTask_onlyForStateTwo() {
        // A null task counts as no active task; only state 2 counts.
        BookItem it = item(2, 0, null);
        assertFalse(it.hasActiveTask());
        it.task = new TaskState();
        it.task.state = 2;
        assertTrue(it.hasActiveTask());
        it.task.state = 1;
        assertFalse(it.hasActiveTask());
    }
}
