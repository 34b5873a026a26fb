/*
 * Holds one book or media entry as a mutable record of many server fields, plus static helpers
 * that sort and number lists of entries and build signed request links. sortAndIndex may filter a
 * list down to categories 2, 3 and 23, sorts it in place by order, then writes sortIndex and
 * visibleIndex back into each item. Each link builder appends a "?" to a base address, then
 * parameters from SignedParams encoded by QueryEncoder, with the account id and token read from
 * BaseApplication.instance. buildLocalKeyUrl also swaps in the output of encodeSignPassword for
 * signPwd. The predicates each compare one field with fixed numbers.
 */
package app.media;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.config.ServerConfig;
import app.content.Section;
import app.content.TaskState;
import app.query.QueryEncoder;
import app.request.SignedParams;
import app.sort.OrderUtil;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BaseApplication;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class BookItem implements Serializable {
    public int level;
    public int pageCount;
    public int group;
    public int rank;
    public int startPage;
    public int endPage;
    public int totalPages;
    public String name;
    public long timestamp;
    public String token;
    public int status;
    public String extra;
    public int height;
    public int width;
    public int bookId;
    public int resourceId;
    public int category;
    public int version;
    public String url;
    public String hash;
    public String signature;
    public int mode;
    public long size;
    public int flags;
    public int sortKey;
    public TaskState task;
    /**
     * title and kind are the only final fields, so they are fixed at construction; every other
     * field can be changed in place, as sortAndIndex does.
     */
    public final String title;
    public final int kind;
    public int tier;
    public String subtitle;
    public String coverUrl;
    public String author;
    public String label;
    public String path;
    public int count;
    /**
     * Read by buildStatUrl, which calls replace on it, so it must be non-null before that method
     * runs or a NullPointerException is thrown.
     */
    public String urlTemplate;
    public ValueType detailType;
    public int order;
    public boolean dirty;
    public int sortIndex;
    /**
     * Counts only category 2, 3 and 23 items in sorted order; items of other categories keep
     * whatever value they had before.
     */
    public int visibleIndex;
    public boolean locked;
    public boolean pinned;
    public int progress;
    public Section section;
    /**
     * Arguments are positional and many share a type, so swapping two of them, such as height and
     * width, still compiles; nothing here checks them.
     */
    public BookItem(int bookId, int resourceId, int category, int order, String url, String hash,
                    String signature, int mode, int version, long size, int flags, int count,
                    int sortKey, int tier, int height, int width, int status, String extra,
                    String token, long timestamp, int startPage, int endPage, int totalPages,
                    String name, String urlTemplate, int pageCount, int progress, int group,
                    String path, int rank, String label, int level, String subtitle, String author,
                    String coverUrl, int kind, String title) {
        this.title = title;
        this.kind = kind;
        this.coverUrl = coverUrl;
        this.subtitle = subtitle;
        this.author = author;
        this.label = label;
        this.level = level;
        this.rank = rank;
        this.group = group;
        this.path = path;

        this.pageCount = pageCount;
        // Stores the argument plus one, so a progress of 0 passed in reads back as 1.
        this.progress = progress + 1;

        this.urlTemplate = urlTemplate;
        this.startPage = startPage;
        this.endPage = endPage;
        this.totalPages = totalPages;


        this.name = name;
        this.timestamp = timestamp;
        this.token = token;
        this.status = status;
        this.extra = extra;
        this.height = height;
        this.width = width;

        this.bookId = bookId;
        this.resourceId = resourceId;
        this.category = category;
        this.order = order;
        this.url = url;
        this.hash = hash;
        this.signature = signature;
        this.mode = mode;
        this.version = version;
        this.size = size;
        this.flags = flags;
        this.count = count;
        this.sortKey = sortKey;
        this.tier = tier;
    }

    /**
     * Items match when both resourceId and bookId are equal, whatever the other fields hold; that
     * must be non-null.
     */
    public boolean matchesKey(BookItem that) {
        return this.resourceId == that.resourceId && this.bookId == that.bookId;
    }

    /**
     * 按 order 排序并写入序号
     */
    @SuppressLint("CheckResult")
    public static void sortAndIndex(final List<BookItem> allBooks, int sortType, boolean forbidOrderTextChange) {
        // Returns before OrderUtil is consulted, so an empty list is left untouched.
        if (allBooks.isEmpty()) return;
        boolean orderSort = OrderUtil.isOrderSort(sortType);
        boolean invertSort = OrderUtil.isInvertSort(sortType);
        // Filtering runs for an order sort or when forbidOrderTextChange is set; otherwise every
        // item is kept and sorted.
        boolean needResort = orderSort || forbidOrderTextChange;

        // 只保留类型为 2、3、23 的条目
        if (needResort) {
            // The copy is needed because allBooks is cleared and refilled in place, so the
            // caller's list keeps its identity but ends up holding only the kept items; it must
            // therefore be a modifiable list.
            List<BookItem> all = new ArrayList<>(allBooks);
            allBooks.clear();

            for (BookItem it : all) {
                if (it.isCategoryThree()
                        ||
                    it.isCategoryTwo()
                        ||
                    it.isCategoryTwentyThree()) {
                    allBooks.add(it);
                }
            }
        }

        // Collections.sort is stable, so items with equal order keep their relative position from
        // before the sort.
        Collections.sort(allBooks, (first, second) -> compareByMode(orderSort, invertSort, first, second));
        // Example without filtering: sorted categories [2, 5, 3] get sortIndex 0, 1, 2 and
        // visibleIndex 0 and 1 for the first and third, while the category 5 item's visibleIndex
        // is left as it was.
        for (int k = 0, visibleIndex = 0; k < allBooks.size(); k++) {
            BookItem it = allBooks.get(k);
            it.sortIndex = k;

            if (it.isCategoryTwo() || it.isCategoryThree() || it.isCategoryTwentyThree())
                it.visibleIndex = visibleIndex++;
        }
    }




    /**
     * Ascending by order when either flag is true, descending otherwise; for orders 3 and 7
     * ascending returns 3 - 7 = -4, so a comes first. The difference must fit in an int.
     */
    private static int compareByMode(boolean order, boolean invertSort, BookItem a, BookItem b) {
        if (order || invertSort)
            return a.order - b.order;
        return -(a.order - b.order);
    }

 
    /**
     * 构建签名链接
     *
     * @param url 原链接，取其 "?" 之前的部分
     * @return 构建好的链接
     * @throws UnsupportedEncodingException 异常
     */
    public static String buildSignedUrl(int id, int mType, String category, int bookId, String url)
            throws UnsupportedEncodingException {
        // Keeps everything up to and including "?", so "h/p?a=1" becomes "h/p?". Without a "?",
        // the whole url is kept and "?" is appended.
        String netUrl = url.contains("?") ? url.substring(0, url.indexOf("?") + 1) : url + "?";
        // Parameters come from mType, category, the account id and token, bookId, id, the fixed
        // number 1573442950 and the current user id; getUser() must return non-null here.
        String params = QueryEncoder.encode(SignedParams.buildKeyParams(mType, category,
                BaseApplication.instance.appConfig.accountId, BaseApplication.instance.appConfig.accountToken, bookId, id, 1573442950, BaseApplication.instance.getUser().id));
        return netUrl + params;

    }

    /**
     * 构建本地 key 的URL
     *
     * @return 返回
     * @throws UnsupportedEncodingException 异常
     */
    public static String buildLocalKeyUrl(int id, int mType, String category, int bookId, int port)
            throws UnsupportedEncodingException {
        // Targets a server on the loopback address at the given port rather than the remote base
        // url.
        String netUrl = "http://127.0.0.1:" + port + "/vsi.key?";
        HashMap<String, String> params = SignedParams.buildKeyParams(mType, category,
                BaseApplication.instance.appConfig.accountId, BaseApplication.instance.appConfig.accountToken, bookId, id, 1573442950, BaseApplication.instance.getUser().id);
        // If buildKeyParams put no signPwd entry, HashMap.get yields null and that null is passed
        // on; the replacement is already URL-encoded before QueryEncoder.encode runs over all the
        // parameters.
        params.put("signPwd", encodeSignPassword(id, mType, category, bookId, params.get("signPwd")));
        netUrl += QueryEncoder.encode(params);
        return netUrl;
    }

    /**
     * 构建本地 m3u8 链接
     *
     * @param port     端口
     * @return m3u8
     * @throws UnsupportedEncodingException 异常
     * @throws JSONException                异常
     */
    public static String buildM3u8Url(int id, int mType, String category, int bookId, int port)
            throws UnsupportedEncodingException, JSONException {
        // The path carries id, category and bookId separated by dots, so id 5, category "a" and
        // bookId 9 give "/vst.m3u8.5.a.9.m3u8?".
        String netUrl = "http://127.0.0.1:" + port + "/vst.m3u8." + id + "." + category + "." + bookId + ".m3u8" + "?";
        HashMap<String, String> params = SignedParams.buildM3u8Params(mType, category, BaseApplication.instance.appConfig.accountId, BaseApplication.instance.appConfig.accountToken,
                bookId, id);
        netUrl += QueryEncoder.encode(params);
        return netUrl;
    }

    public static String buildMediaM3u8Url(int id, int mType, String category, int bookId)
            throws UnsupportedEncodingException, JSONException {
        // Takes the same parameters as buildM3u8Url but sends them to the ServerConfig base url
        // with a fixed path instead of the loopback server.
        String netUrl = ServerConfig.getBaseUrl() + "/Data/getMediaM3u8/1.m3u8?";
        HashMap<String, String> params = SignedParams.buildM3u8Params(mType, category, BaseApplication.instance.appConfig.accountId,
                BaseApplication.instance.appConfig.accountToken, bookId, id);
        netUrl += QueryEncoder.encode(params);
        return netUrl;

    }

    /**
     * 解密 sign password
     *
     * @param needDecode 是否先做 URL 解码
     * @return 解密结果
     * @throws UnsupportedEncodingException 异常
     */
    public static String decryptSignPassword(int id, int type, String category, int bookId, String realPw, boolean needDecode)
            throws UnsupportedEncodingException {
        // Pass needDecode true for a value taken straight from a query string, such as the output
        // of encodeSignPassword, and false for one already decoded.
        String encoded = needDecode ? URLDecoder.decode(realPw, "UTF-8") : realPw;
        // The key is built by DemoTool.socialESona from three strings: the fixed number
        // 1573442950, the account id and the app id, the same array encodeSignPassword uses.
        String key = DemoTool.socialESona(
                new String[]{String.valueOf(1573442950), String.valueOf(BaseApplication.instance.appConfig.accountId),
                        String.valueOf(BaseApplication.instance.appConfig.appId)});
        return DemoTool.socialEJinx(key, encoded);
    }

    /**
     * 加密sign password
     *
     * @return URL 编码后的加密密码
     * @throws UnsupportedEncodingException 异常
     */
    public static String encodeSignPassword(int id, int type, String category, int bookId, String realPw)
            throws UnsupportedEncodingException {
        String key = DemoTool.socialESona(
                new String[]{String.valueOf(1573442950), String.valueOf(BaseApplication.instance.appConfig.accountId),
                        String.valueOf(BaseApplication.instance.appConfig.appId)});
        String enAuthCode = DemoTool.socialECaitlyn(key, realPw);
        // URL-encodes the result as UTF-8 so it can sit in a query string; decryptSignPassword
        // with needDecode true reverses only this step before using its key.
        return URLEncoder.encode(enAuthCode, "UTF-8");
    }


    public boolean isKindOne() {
        return kind == 1;
    }

    public static boolean isTypeOne(int type) {
        return type == 1;
    }

    public static boolean isTypeFive(int type) {
        return type == 5;
    }

    public static boolean isTypeThree(int type) {
        return type == 3;
    }

    public boolean isModeOne() {
        return mode == 1;
    }

    public boolean isCategoryTwentyOne() {
        return 21 == category;
    }

    public boolean isCategoryThree() {
        return 3 == category;
    }

    /**
     * True for categories 16, 17 and 9999 only.
     */
    public boolean isSpecialType() {
        return isGroupType() || isCategoryNineNineNineNine();
    }

    public boolean isCategoryNineNineNineNine() {
        return 9999 == category;
    }

    public boolean isGroupType() {
        return isCategorySeventeen() || isCategorySixteen();
    }

    public boolean isCategorySixteen() {
        return 16 == category;
    }

    public boolean isCategorySeventeen() {
        return 17 == category;
    }

    public boolean isCategoryTwentyThree() {
        return 23 == category;
    }

    public boolean isCategoryEighteen() {
        return 18 == category;
    }

    /**
     * Tests tier, not flags: true only when tier is 1.
     */
    public boolean isFlagSet() {
        return tier == 1;
    }

    public boolean isStatusThree() {
        return status == 3;
    }

    /**
     * True for status 0 or 1 only.
     */
    public boolean isSimpleStatus() {
        return status == 1 || status == 0;
    }

    public boolean isCategoryFour() {
        return 4 == category;
    }

    public boolean isCategoryTwo() {
        return 2 == category;
    }

    public boolean isCategoryTwelve() {
        return 12 == category;
    }

    public boolean isCategoryTwentyFour() {
        return 24 == category;
    }

    /**
     * A null task counts as inactive; only a task whose state is 2 returns true.
     */
    public boolean hasActiveTask() {
        return task != null && task.getState() == 2;
    }

    /**
     * 替换 {user_id} 后拼接 sr 参数，再按情况拼接 sv 或 isc 参数
     * @param isInViewer 为 true 时拼接 sv=1
     * @param pageIndex isc 参数的值，为空时不拼接
     * @return 链接
     */
    public String buildStatUrl(boolean isInViewer, String pageIndex) {
        String resourceStatUrl;

        // Maps category 16 to 1, 17 to 2, 9999 to 3 and any other category to 0.
        int statType = 0;
        if (isCategorySixteen()) {
            statType = 1;
        } else if (isCategorySeventeen()) {
            statType = 2;
        } else if (isCategoryNineNineNineNine()) {
            statType = 3;
        }
        // Replaces every {user_id} with the current user's id; sr is appended with "&" and no "?",
        // so any query mark must already be in urlTemplate.
        String replacedUserId = urlTemplate.replace("{user_id}", String.valueOf(BaseApplication.instance.getUser().id));
        String replacedType = replacedUserId + "&sr=" + statType;

        // Example: template "s?u={user_id}", user 7, category 17 and isInViewer true give
        // "s?u=7&sr=2&sv=1"; pageIndex is then ignored.
        if (isInViewer) {
            resourceStatUrl = replacedType + "&sv=1";
        } else {
            // Outside the viewer a null or empty pageIndex stops after sr, giving "s?u=7&sr=2" in
            // the same example.
            if (TextUtils.isEmpty(pageIndex)) return replacedType;
            resourceStatUrl = replacedType + "&isc=" + pageIndex;
        }
        return resourceStatUrl;
    }

    @Override
    public String toString() {
        return "null ";
    }
}
