/*
 * Stores app-wide settings as typed key/value pairs in one private SharedPreferences store, with a
 * static getter and setter per key so callers never handle key strings. Most setters open their
 * own editor and call apply(), so each write updates the in-memory copy at once and reaches disk
 * later. saveAppInfo instead writes most of the server-supplied configuration in a single edit.
 * Until that data arrives, getters return the hard-coded default passed with each read. A few
 * setters also push their value into BaseApplication.instance.appInfo, so the live app info and
 * the stored value stay equal.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.domainname.apPxEU4.R;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import logging.ErrorLogger;

/**
 * Holds no instance state; every member is static and shares the one prefs handle below.
 */
public final class AppPrefs {
    /**
     * Opened when the class is first loaded, from BaseApplication.instance, so the application
     * object must exist before any member here is touched; otherwise class initialization fails.
     * Being public and non-final, the handle can also be reached directly by other code.
     */
    public static SharedPreferences prefs = BaseApplication.instance.getSharedPreferences("com.bravano.vvportal", Context.MODE_PRIVATE);

    /**
     * All four values share one editor and one apply(), so a reader never sees a mix of old and
     * new company fields.
     */
    public static void saveCompanyInfo(String name, String logo, String tel, String mail) {
        prefs.edit().putString("company_name", name).putString("company_logo", logo).putString("company_tel", tel).putString("company_mail", mail).apply();
    }

    /**
     * Returns name, logo, tel and mail in that fixed order, each an empty string when unset, so
     * callers must index the array by position.
     */
    public static String[] getCompanyInfo() {
        return new String[]{prefs.getString("company_name", ""), prefs.getString("company_logo", ""), prefs.getString("company_tel", ""), prefs.getString("company_mail", "")};
    }

    /**
     * Reads 0 until setCompanyTime has stored a value.
     */
    public static long getCompanyTime() {
        return prefs.getLong("company_time", 0L);
    }

    public static void setCompanyTime(long time) {
        prefs.edit().putLong("company_time", time).apply();
    }

    public static int getSeq() {
        return prefs.getInt("seq", 0);
    }

    public static void setSeq(int seq) {
        prefs.edit().putInt("seq", seq).apply();
    }

    /**
     * Unlike most string getters here, this one returns null when nothing is stored, as do the
     * market flag, upload path, wm_*, H5 domain and app HTML domain getters, so callers must
     * null-check.
     */
    public static String getCurVersion() {
        return prefs.getString("cur_version", null);
    }

    public static void setCurVersion(String version) {
        prefs.edit().putString("cur_version", version).apply();
    }

    public static void setMarketFlag(String marketFlag) {
        prefs.edit().putString("market_flag", marketFlag).apply();
    }

    public static String getMarketFlag() {
        return prefs.getString("market_flag", null);
    }

    /**
     * With no custom name stored, the default comes from a string resource looked up on every
     * call, so it follows the current locale until a setter stores a fixed name.
     */
    public static String getPageBsName() {
        return prefs.getString("page_bs_name", BaseApplication.instance.getString(R.string.sts_19007));
    }

    public static String getPageDisName() {
        return prefs.getString("page_dis_name", BaseApplication.instance.getString(R.string.sts_19023));
    }

    public static String getPageLearnName() {
        return prefs.getString("page_learn_name", BaseApplication.instance.getString(R.string.learn_page_name));
    }

    public static String getPagePerName() {
        return prefs.getString("page_per_name", BaseApplication.instance.getString(R.string.sts_15023));
    }

    public static String getPageRecName() {
        return prefs.getString("page_rec_name", BaseApplication.instance.getString(R.string.sts_19012));
    }

    public static void setPageBsName(String name) {
        prefs.edit().putString("page_bs_name", name).apply();
    }

    public static void setPageDisName(String name) {
        prefs.edit().putString("page_dis_name", name).apply();
    }

    public static void setPageLearnName(String name) {
        prefs.edit().putString("page_learn_name", name).apply();
    }

    public static void setPagePerName(String name) {
        prefs.edit().putString("page_per_name", name).apply();
    }

    public static void setPageRecName(String name) {
        prefs.edit().putString("page_rec_name", name).apply();
    }

    public static void setOldVersion(String oldVersion) {
        prefs.edit().putString("old_version", oldVersion).apply();
    }

    /**
     * The fallback is the running app's versionName, or "" if that is null; it is evaluated on
     * every call, even when a value is stored, so BaseApplication.instance.appInfo must be
     * non-null.
     */
    public static String getOldVersionOrDefault() {
        return prefs.getString("old_version", BaseApplication.instance.appInfo.versionName == null ? "" : BaseApplication.instance.appInfo.versionName);
    }

    public static boolean isFlag015() {
        return prefs.getBoolean("015", false);
    }

    public static void setFlag015(boolean value) {
        prefs.edit().putBoolean("015", value).apply();
    }

    /**
     * The numbered int, string and float getters from here on only read; their keys are written in
     * bulk by saveAppInfo, so before that runs each returns the default shown, here -1.
     */
    public static int getField001() {
        return prefs.getInt("001", -1);
    }

    public static int getField002() {
        return prefs.getInt("002", 0);
    }

    public static int getField003() {
        return prefs.getInt("003", 0);
    }

    public static int getField004() {
        // The default is the packed ARGB int for opaque black (0xFF000000), so the stored value is
        // kept as a packed int too.
        return prefs.getInt("004", Color.BLACK);
    }

    public static int getField005() {
        return prefs.getInt("005", 10);
    }

    public static int getField006() {
        return prefs.getInt("006", Color.BLACK);
    }

    public static int getField007() {
        return prefs.getInt("007", 10);
    }

    public static int getField008() {
        return prefs.getInt("008", 1);
    }

    public static int getField009() {
        return prefs.getInt("009", Color.GRAY);
    }

    public static int getField010() {
        return prefs.getInt("010", -1);
    }

    public static String getField011() {
        // This default is in "#rrggbb" text form rather than a packed int like the ones above.
        return prefs.getString("011", "#c1c1c1");
    }

    public static Float getField012Float() {
        // The primitive from getFloat is autoboxed, so the result is never null.
        return prefs.getFloat("012", 1.0f);
    }

    public static String getField013() {
        return prefs.getString("013", "");
    }

    public static String getField030() {
        return prefs.getString("030", "");
    }

    public static String getField028() {
        return prefs.getString("028", "");
    }

    public static String getField029() {
        return prefs.getString("029", "");
    }

    public static int getField026() {
        return prefs.getInt("026", 5);
    }

    public static int getField027() {
        return prefs.getInt("027", 5);
    }

    public static int getField031() {
        return prefs.getInt("031", -999);
    }

    public static int getField032() {
        return prefs.getInt("032", -99);
    }

    public static int getField033() {
        return prefs.getInt("033", -99);
    }

    public static int getField034() {
        return prefs.getInt("034", -99);
    }

    public static String getField035() {
        return prefs.getString("035", "");
    }

    public static String getField036() {
        return prefs.getString("036", "");
    }

    public static int getField021() {
        return prefs.getInt("021", 0);
    }

    public static int getField022() {
        return prefs.getInt("022", 0);
    }

    public static boolean isNotVersion22() {
        // Reads false until setNotVersion22 stores a value.
        return prefs.getBoolean("is_not_version_2_2", false);
    }

    public static void setNotVersion22(boolean notVersion22) {
        prefs.edit().putBoolean("is_not_version_2_2", notVersion22).apply();
    }

    public static void setLastClickTime(long lastClickTime) {
        prefs.edit().putLong("last_click_time", lastClickTime).apply();
    }

    public static long getLastClickTime() {
        return prefs.getLong("last_click_time", 0L);
    }

    public static void setServerTime(long serverTime) {
        prefs.edit().putLong("server_time", serverTime).apply();
    }

    public static long getServerTime() {
        // With nothing stored, returns the current device time in whole seconds (milliseconds
        // divided by 1000), so a missing value reads as now rather than 0.
        return prefs.getLong("server_time", System.currentTimeMillis()/1000);
    }

    public static void setAccountAc(String ac) {
        prefs.edit().putString("account_ac", ac).apply();
    }

    public static String getAccountAc() {
        // Empty string when no account has been saved; the other account getters likewise return
        // "" or 0.
        return prefs.getString("account_ac", "");
    }


    public static void setAccountMail(String mail) {
        prefs.edit().putString("account_mail", mail).apply();
    }

    public static String getAccountMail() {
        return prefs.getString("account_mail", "");
    }


    public static void setAccountPn(String pn) {
        prefs.edit().putString("account_pn", pn).apply();
    }

    public static String getAccountPn() {
        return prefs.getString("account_pn", "");
    }


    public static void setAccountQq(int bindQQ) {
        prefs.edit().putInt("account_qq", bindQQ).apply();
    }

    public static int getAccountQq() {
        return prefs.getInt("account_qq", 0);
    }


    public static void setAccountWx(int bindWX) {
        prefs.edit().putInt("account_wx", bindWX).apply();
    }

    public static int getAccountWx() {
        return prefs.getInt("account_wx", 0);
    }


    public static void setAccountHasPwd(int hasPwd) {
        prefs.edit().putInt("account_haspwd", hasPwd).apply();
    }

    public static int getAccountHasPwd() {
        return prefs.getInt("account_haspwd", 0);
    }

    public static void saveAccountInfo(String ac, String pn, String mail, int bind_qq, int bind_wx, int has_pwd) {
        // Each delegate opens its own editor, so the six values are written as six separate
        // apply() calls rather than one edit, and another thread can briefly see some updated and
        // some not.
        setAccountAc(ac);
        setAccountMail(mail);
        setAccountPn(pn);
        setAccountQq(bind_qq);
        setAccountWx(bind_wx);
        setAccountHasPwd(has_pwd);
    }

    public static void setAppStartTime(long time) {
        prefs.edit().putLong("app_start_time", time).apply();
    }
    public static long getAppStartTime(){
       // Same now-in-seconds default as getServerTime, computed afresh on each call, so two reads
       // with nothing stored can return different values.
       return prefs.getLong("app_start_time", System.currentTimeMillis()/1000);
    }

    public static void setAppStopTime(long time) {
        prefs.edit().putLong("app_stop_time", time).apply();
    }
    public static long getAppStopTime(){
       return prefs.getLong("app_stop_time", System.currentTimeMillis()/1000);
    }


    public static void setStatisticSendTime(long time){
        prefs.edit().putLong("statistic_send_time", time).apply();
    }


    public static long getStatisticSendTime(){
       // Same fallback, so before the first send the elapsed time since the last send reads as
       // about zero.
       return prefs.getLong("statistic_send_time",System.currentTimeMillis()/1000);
    }


    public static void setStatisticSendCount(int count){
        prefs.edit().putInt("statistic_send_count", count).apply();
    }


    public static int getStatisticSendCount(){
       // Reads 0 until setStatisticSendCount stores a count.
       return prefs.getInt("statistic_send_count",0);
    }

    public static void saveAccountMailOnly(String mail) {
        // This and the next three methods are plain aliases for the matching setters and add no
        // logic.
        setAccountMail(mail);
    }

    public static void saveAccountPnOnly(String mobile) {
        setAccountPn(mobile);
    }

    public static void saveAccountQq(int bindQQ) {
        setAccountQq(bindQQ);
    }

    public static void saveAccountWx(int bindWx) {
        setAccountWx(bindWx);
    }

    public static void setDeviceDefaultOrientation(int deviceDefaultOrientation) {
        prefs.edit().putInt("device_default_orientation", deviceDefaultOrientation).apply();
    }

    public static int getDeviceDefaultOrientation() {
        return prefs.getInt("device_default_orientation", 0);
    }

    public static void setUploadPath(String uploadPath) {
        prefs.edit().putString("upload_path", uploadPath).apply();
    }

    public static String getUploadPath() {
        return prefs.getString("upload_path", null);
    }


    public static void setLastSrcVersion(String lastSrcVersion) {
        prefs.edit().putString("last_src_version", lastSrcVersion).apply();
    }

    public static String getLastSrcVersion() {
        return prefs.getString("last_src_version", "");
    }

    public static void setWmH5(String wmH5) {
        prefs.edit().putString("wm_h5", wmH5).apply();
    }

    public static String getWmH5() {
        return prefs.getString("wm_h5", null);
    }

    public static void setWmAudio(String wmAudio) {
        prefs.edit().putString("wm_audio", wmAudio).apply();
    }

    public static String getWmAudio() {
        return prefs.getString("wm_audio", null);
    }

    public static void setWmData(String wmData) {
        prefs.edit().putString("wm_data", wmData).apply();
    }

    public static String getWmData() {
        return prefs.getString("wm_data", null);
    }

    public static void setUserInfo(String userInfo) {
        prefs.edit().putString("user_info", userInfo).apply();
    }

    public static String getUserInfo() {
        return prefs.getString("user_info", "");
    }

    public static void setMobileNetworkState(int state) {
        prefs.edit().putInt("mobile_network_state", state).apply();
    }

    public static int getMobileNetworkState() {
        // Default is 2 when no state has been stored.
        return prefs.getInt("mobile_network_state", 2);
    }

    public static void setOpenTypeShowForce(boolean force) {
        prefs.edit().putBoolean("open_type_show_force", force).apply();
    }

    public static boolean isOpenTypeShowForce() {
        return prefs.getBoolean("open_type_show_force", false);
    }

    public static String getH5Domain() {
        return prefs.getString("H5_DOMAIN", null);
    }

    public static void disableRequestSsl() {
        // Only ever writes false; isRequestSsl reads true until this runs, and after that it stays
        // false while the store keeps the key.
        prefs.edit().putBoolean("request_ssl", false).apply();
    }

    public static boolean isRequestSsl() {
        return prefs.getBoolean("request_ssl", true);
    }

    public static String getAppHtmlDomain() {
        return prefs.getString("app_html_domain", null);
    }

    public static void setVersion219Stuff(int version219Stuff) {
        prefs.edit().putInt("version_2_19_stuff", version219Stuff).apply();
    }

    public static int getVersion219Stuff() {
        return prefs.getInt("version_2_19_stuff", 0);
    }

    public static boolean isOldDbDeleted() {
        return prefs.getBoolean("old_db_deleted", false);
    }

    public static void setOldDbDeleted() {
        // One-way flag: it only writes true, so isOldDbDeleted stays true once this has run.
        prefs.edit().putBoolean("old_db_deleted", true).apply();
    }

    /**
     * Private so that outside code goes through setAppType, which keeps the live app info in step.
     */
    private static void saveAppType(int appType) {
        prefs.edit().putInt("app_type", appType).apply();
    }

    public static void setAppType(int appType) {
        // Persist first, then mirror into appInfo, so getAppType and the live object agree.
        saveAppType(appType);
        BaseApplication.instance.appInfo.setAppType(appType);
    }

    public static int getAppType() {
        // Returns 3 until setAppType or saveAppInfo has written a type.
        return prefs.getInt("app_type", 3);
    }

    public static String getForceUpdateVersion() {
        // The "-1" default is a string, like the stored versions, so comparisons against it are
        // string comparisons.
        return prefs.getString("force_update_version", "-1");
    }

    public static String getSuggestUpdateVersion() {
        return prefs.getString("suggest_update_version", "-1");
    }

    public static int getUpdateFlag() {
        return prefs.getInt("update_flag", 0);
    }

    public static String getUpdateUrl() {
        return prefs.getString("update_url", "");
    }

    public static int getSearchStatus() {
        return prefs.getInt("search_status", 1);
    }

    public static String getSearchText() {
        return prefs.getString("search_text", "");
    }

    public static int getWebOpenStatus() {
        return prefs.getInt("web_open_status", 1);
    }

    public static int getRelOtherAppId() {
        return prefs.getInt("rel_other_app_id", -1);
    }

    public static int getRelOtherPageId() {
        return prefs.getInt("rel_other_page_id", -1);
    }

    public static int getRelOtherCompanyId() {
        return prefs.getInt("rel_other_company_id", -1);
    }

    public static int getIsRecharge() {
        return prefs.getInt("is_recharge", 0);
    }

    public static String getCoinName() {
        return prefs.getString("coin_name", "");
    }

    public static void saveAppInfo(AppInfoRespBean respBean) {
        // Writes only the stored app type, in its own edit ahead of the main one; unlike
        // setAppType it leaves BaseApplication.instance.appInfo as it is.
        saveAppType(respBean.appType);
        // Every other key is chained on one editor and applied once, so they change together. A
        // null string field removes its key, since putString with null acts as remove, and the
        // matching getter then falls back to its default. category_type is always written as 2
        // whatever the response holds. The 023 key gets the String.valueOf text of field023 for
        // getField023Json to parse later.
        prefs.edit().putInt("wx_auto_register", respBean.wxAutoRegister).putInt("scan_show_state", respBean.scanShowState).putInt("msg_show_state", respBean.msgShowState).putInt("login_page_state", respBean.loginPageState).putInt("category_type", 2).putString("force_update_version", respBean.forceUpdateVersion).putString("suggest_update_version", respBean.suggestUpdateVersion).putInt("update_flag", respBean.updateFlag).putString("update_url", respBean.updateUrl).putInt("search_status", respBean.searchStatus).putString("search_text", respBean.searchText).putInt("web_open_status", respBean.webOpenStatus).putString("app_html_domain", respBean.appHtmlDomain).putInt("rel_other_app_id", respBean.relOtherAppId).putInt("rel_other_page_id", respBean.relOtherPageId).putInt("app_channel_status", respBean.appChannelStatus).putInt("rel_other_company_id", respBean.relOtherCompanyId).putString("coin_name", respBean.coinName).putInt("is_recharge", respBean.isRecharge).putInt("LEARN_REPORT_STATUS", respBean.learnReportStatus).putString("LEARN_REPORT_URL", respBean.learnReportUrl).putInt("ASSIGNMENT_STATUS", respBean.assignmentStatus).putString("ASSIGNMENT_URL", respBean.assignmentUrl).putInt("BABY_STATUS", respBean.babyStatus).putInt("SEND_USER_TAG", respBean.sendUserTag).putInt("GRADE_STATUS", respBean.gradeStatus).putInt("STU_NUM_STATUS", respBean.stuNumStatus).putString("AGREEMENT_URL", respBean.agreementUrl).putString("PRIVACY_URL", respBean.privacyUrl).putString("TRADING_URL", respBean.tradingUrl).putString("FEEDBACK_URL", respBean.feedbackUrl).putInt("STAT_POST_COUNT", respBean.statPostCount).putInt("SPLASH_AGREEMENT_PRIVACY_STATUS", respBean.splashAgreementPrivacyStatus).putString("SPLASH_AGREEMENT_PRIVACY_URL", respBean.splashAgreementPrivacyUrl).putString("VIP_BOOK_ICON", respBean.vipBookIcon).putString("VIP_MANUAL_URL", respBean.vipManualUrl).putString("VIP_AGREEMENT_URL", respBean.vipAgreementUrl).putInt("LOGIN_TYPE", respBean.loginType).putInt("ORG_STATUS", respBean.orgStatus).putInt("LEARN_PAGE_STATUS", respBean.learnPageStatus).putString("EXPLAIN_GUIDE_URL", respBean.explainGuideUrl).putInt("AR_LOGIN", respBean.arLogin).putInt("AR_LOGIN_STYLE", respBean.arLoginStyle).putString("H5_DOMAIN", respBean.h5Domain).putInt("AR_SCAN_STATUS", respBean.arScanStatus).putInt("001", respBean.field001).putInt("002", respBean.field002).putInt("003", respBean.field003).putInt("004", respBean.field004).putInt("005", respBean.field005).putInt("006", respBean.field006).putInt("007", respBean.field007).putInt("008", respBean.field008).putInt("009", respBean.field009).putInt("010", respBean.field010).putString("011", respBean.field011).putFloat("012", respBean.field012).putString("013", respBean.field013).putBoolean("016", respBean.field016).putInt("021", respBean.field021).putInt("022", respBean.field022).putString("023", String.valueOf(respBean.field023)).putInt("026", respBean.field026).putInt("027", respBean.field027).putString("028", respBean.field028).putString("029", respBean.field029).putString("030", respBean.field030).putInt("031", respBean.field031).putInt("032", respBean.field032).putInt("034", respBean.field034).putInt("033", respBean.field033).putString("035", respBean.field035).putString("036", respBean.field036).putInt("double_speed_status", respBean.doubleSpeedStatus).apply();

    }

    public static int getCategoryType() {
        // Returns 1 only before saveAppInfo or saveCategoryType has run, since both always write
        // 2.
        return prefs.getInt("category_type", 1);
    }

    // The argument is ignored; the category type is always stored as 2.
    public static void saveCategoryType(int categoryType) {
        prefs.edit().putInt("category_type", 2).apply();
        // Keeps the live app info equal to the stored category type.
        BaseApplication.instance.appInfo.categoryType = 2;
    }

    public static int getSplashAgreementPrivacyStatus() {
        return prefs.getInt("SPLASH_AGREEMENT_PRIVACY_STATUS", 0);
    }

    public static String getSplashAgreementPrivacyUrl() {
        return prefs.getString("SPLASH_AGREEMENT_PRIVACY_URL", "");
    }

    public static String getVipBookIcon() {
        return prefs.getString("VIP_BOOK_ICON", "");
    }

    public static String getVipManualUrl() {
        return prefs.getString("VIP_MANUAL_URL", "");
    }

    public static String getVipAgreementUrl() {
        return prefs.getString("VIP_AGREEMENT_URL", "");
    }

    public static int getLoginType() {
        return prefs.getInt("LOGIN_TYPE", 1);
    }

    public static int getOrgStatus() {
        return prefs.getInt("ORG_STATUS", 0);
    }

    public static int getLearnPageStatus() {
        return prefs.getInt("LEARN_PAGE_STATUS", 0);
    }

    public static String getExplainGuideUrl() {
        return prefs.getString("EXPLAIN_GUIDE_URL", "");
    }

    public static int getArLogin() {
        return prefs.getInt("AR_LOGIN", 2);
    }

    public static int getArLoginStyle() {
        return prefs.getInt("AR_LOGIN_STYLE", 1);
    }

    public static int getArScanStatus() {
        return prefs.getInt("AR_SCAN_STATUS", 2);
    }

    public static int getLoginPageState() {
        return prefs.getInt("login_page_state", 1);
    }

    public static int getScanShowState() {
        return prefs.getInt("scan_show_state", 1);
    }

    public static int getMsgShowState() {
        return prefs.getInt("msg_show_state", 1);
    }

    public static int getDoubleSpeedStatus() {
        return prefs.getInt("double_speed_status", 1);
    }

    public static int getWxAutoRegister() {
        // Default is -1 when nothing is stored.
        return prefs.getInt("wx_auto_register", -1);
    }

    public static void saveBookBackground(int pBookId, int resId, int resType, int bookId, int page) {
        // The first three ids are packed into one underscore-joined string, e.g. 7, 12 and 3
        // become "7_12_3"; bookId and page go under their own int keys.
        String idStr = pBookId + "_" + resId + "_" + resType;
        prefs.edit().putString("book_background_str", idStr).apply();
        // These are separate edits from the string write above, so a reader on another thread can
        // briefly pair the new string with the old ints.
        prefs.edit().putInt("book_background_p_book_id", bookId).apply();
        prefs.edit().putInt("book_background_lesson_id", page).apply();
    }

    public static List<Integer> getBookBackgroundIds() {
        List<Integer> typeList = new ArrayList<>();
        String str = prefs.getString("book_background_str", "");
        // Both ints read -1 when never saved, but the list below is only filled when the string is
        // valid.
        int bookId = prefs.getInt("book_background_p_book_id", -1);
        int page = prefs.getInt("book_background_lesson_id", -1);
        if (str != null) {
            // With nothing stored the string is "", which splits into one empty element, so the
            // length check fails and the empty list is returned.
            String[] resIdStr = str.split("_");
            try {
                // Only exactly three parts count: "7_12_3" with bookId 40 and page 2 yields [7,
                // 12, 3, 40, 2], in the order pBookId, resId, resType, bookId, page. A leading
                // minus, as in "-1_12_3", still splits into three parts.
                if (resIdStr.length == 3) {
                    typeList.add(Integer.parseInt(resIdStr[0]));
                    typeList.add(Integer.parseInt(resIdStr[1]));
                    typeList.add(Integer.parseInt(resIdStr[2]));
                    typeList.add(bookId);
                    typeList.add(page);
                }
            } catch (NumberFormatException e) {
                // A non-numeric part is logged and swallowed; numbers parsed before it stay in the
                // list, so only a list of five holds a complete record.
                ErrorLogger.log(e);
            }
        }
        return typeList;
    }

    public static boolean isField014() {
        return prefs.getBoolean("014", false);
    }

    public static void setField014(boolean isField014) {
        prefs.edit().putBoolean("014", isField014).apply();
    }

    public static boolean isKeyAps() {
        return prefs.getBoolean("KEY_APS", false);
    }

    public static void setKeyAps(boolean isKeyAps) {
        prefs.edit().putBoolean("KEY_APS", isKeyAps).apply();
    }

    public static int getViewerMenuPage(int defPage) {
        // The caller picks the fallback, so different screens can start on different pages.
        return prefs.getInt("viewer_menu_page", defPage);
    }

    public static void setViewerMenuPage(int page) {
        prefs.edit().putInt("viewer_menu_page", page).apply();
    }

    public static int getViewerEpubMenuPage() {
        return prefs.getInt("viewer_epub_menu_page", 0);
    }

    public static void setViewerEpubMenuPage(int page) {
        prefs.edit().putInt("viewer_epub_menu_page", page).apply();
    }

    public static boolean isField016() {
        // Unlike the other boolean getters, this defaults to true when saveAppInfo has not yet
        // run.
        return prefs.getBoolean("016", true);
    }

    public static String getShownUpdateDialogVersion() {
        // Returns an empty string until a version has been stored.
        return prefs.getString("shown_update_dialog_version", "");
    }

    public static String getShownUpdateDialogLocalVersion() {
        return prefs.getString("shown_update_dialog_local_version", "");
    }

    public static void setShownUpdateDialogVersion(String version) {
        prefs.edit().putString("shown_update_dialog_version", version).apply();
    }

    public static void setShownUpdateDialogLocalVersion(String version) {
        prefs.edit().putString("shown_update_dialog_local_version", version).apply();
    }

    public static int getPayMethodIndex() {
        return prefs.getInt("pay_method_index", 0);
    }

    public static void setPayMethodIndex(int index) {
        prefs.edit().putInt("pay_method_index", index).apply();
    }

    public static long getAppInfoTime() {
        return prefs.getLong("get_app_info_time", 0L);
    }

    public static void setGetAppInfoTime(long appInfoTime) {
        prefs.edit().putLong("get_app_info_time", appInfoTime).apply();
    }

    public static int getPackagePage() {
        return prefs.getInt("package_page", 0);
    }

    public static void setPackagePage(int page) {
        prefs.edit().putInt("package_page", page).apply();
    }

    public static void enableApp() {
        // One-way switch: isAppEnable reads false until this runs and true afterwards.
        prefs.edit().putBoolean("app_enable", true).apply();
    }

    public static boolean isAppEnable() {
        return prefs.getBoolean("app_enable", false);
    }

    private static String getAppIs() {
        // Private, as are the next two; the identity triple is read only through
        // reportAppIdentity.
        return prefs.getString("app_is", "");
    }

    private static String getAppTs() {
        return prefs.getString("app_ts", "");
    }

    private static String getAppTstd() {
        return prefs.getString("app_tstd", "");
    }

    public static void saveAppIdentity(String appIs, String appTs, String appTstd) {
        // Stores the three values in one edit, then hands the same values to the live app info, so
        // the store and memory match.
        prefs.edit().putString("app_is", appIs).putString("app_ts", appTs).putString("app_tstd", appTstd).apply();
        BaseApplication.instance.appInfo.setIdentity(appIs, appTs, appTstd);
    }

    public static void reportAppIdentity() {
        // Reloads the stored triple into the live app info, passing empty strings for any part
        // never saved by saveAppIdentity.
        String appIs = getAppIs();
        String appTs = getAppTs();
        String appTstd = getAppTstd();
        BaseApplication.instance.appInfo.setIdentity(appIs, appTs, appTstd);
    }

    public static int getSendUserTag() {
        return prefs.getInt("SEND_USER_TAG", 0);
    }

    public static int getGradeStatus() {
        return prefs.getInt("GRADE_STATUS", 0);
    }

    public static int getStuNumStatus() {
        return prefs.getInt("STU_NUM_STATUS", 0);
    }

    public static String getAgreementUrl() {
        return prefs.getString("AGREEMENT_URL", "");
    }

    public static String getPrivacyUrl() {
        return prefs.getString("PRIVACY_URL", "");
    }

    public static String getTradingUrl() {
        return prefs.getString("TRADING_URL", "");
    }

    public static String getAssignmentUrl() {
        return prefs.getString("ASSIGNMENT_URL", "");
    }

    public static int getAssignmentStatus() {
        return prefs.getInt("ASSIGNMENT_STATUS", -1);
    }

    public static int getLearnReportStatus() {
        return prefs.getInt("LEARN_REPORT_STATUS", -1);
    }

    public static String getLearnReportUrl() {
        return prefs.getString("LEARN_REPORT_URL", "");
    }

    public static int getBabyStatus() {
        return prefs.getInt("BABY_STATUS", 2);
    }

    public static String getFeedbackUrl() {
        return prefs.getString("FEEDBACK_URL", "");
    }

    public static int getStatPostCount() {
        return prefs.getInt("STAT_POST_COUNT", 5);
    }

    public static int getAppChannelStatus() {
        return prefs.getInt("app_channel_status", 0);
    }

    public static void setMsgTime(int after_bar_type, long time) {
        // The key is built per type, e.g. type 3 uses "msg_time3", so each type keeps its own
        // timestamp.
        prefs.edit().putLong("msg_time" + after_bar_type, time).apply();
    }

    public static long getMsgTime(int after_bar_type) {
        // Returns 0 for a type whose time was never set.
        return prefs.getLong("msg_time" + after_bar_type, 0L);
    }

    public static JSONObject getField023Json() {
        // Parses the text saveAppInfo stored under 023. Any failure, including the empty default,
        // yields an empty object, so callers never get null. Each call parses afresh and returns a
        // new object, so edits to it are not saved back.
        JSONObject json;
        try {
            json = new JSONObject(prefs.getString("023", ""));
        } catch (Exception e) {
            json = new JSONObject();
        }
        return json;
    }
}
