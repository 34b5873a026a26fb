/*
 * Builds the app-wide state once, when the process starts: account, token and app ids from
 * resources, the server config, the installed version name, an empty theme and two executors, then
 * hands off to AppPrefs and ThemePrefs. Other code reaches all of it through the static instance,
 * so none of it is usable before onCreate has run.
 */
package com.bravano.vvportal;

import android.app.Application;
import android.content.pm.PackageManager;

import com.domainname.apPxEU4.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.ServerConfig;
import app.settings.AppPrefs;
import app.settings.ThemePrefs;

/**
 * The manifest's application: holds the app's config, the signed-in user, the live theme and the
 * executors that database and network work runs on.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;

    public AppConfig appConfig;
    public AppInfo appInfo;
    public Theme theme;
    public ServerConfig serverConfig;
    public ExecutorService dbExecutor;
    public ExecutorService networkExecutor;
    /** The signed-in user, or null. Sign-in is not in this code: it sets this field. */
    public User user;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: AppPrefs and ThemePrefs read it when they load.
        instance = this;
        appConfig = new AppConfig(getResources().getInteger(R.integer.account_id),
                getString(R.string.account_token), getResources().getInteger(R.integer.app_id));
        serverConfig = new ServerConfig(getString(R.string.server_base_url),
                getString(R.string.company_identifier), getString(R.string.oss_endpoint));
        appInfo = new AppInfo();
        try {
            // Stays null if the package manager cannot find the app's own package, so readers of
            // versionName must allow for null.
            appInfo.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appInfo.versionName = null;
        }
        theme = new Theme();
        // One thread, so tasks run one at a time in queue order; WordLearnManager.createBlocks
        // queues its onStartLearning answer behind the block writes and counts on them finishing
        // first.
        dbExecutor = Executors.newSingleThreadExecutor();
        // Cached pool: threads are made as needed and reused, so network tasks can run side by
        // side.
        networkExecutor = Executors.newCachedThreadPool();
        AppPrefs.reportAppIdentity();
        ThemePrefs.applyTheme();
    }

    public User getUser() {
        return user;
    }

    public static class User {
        /**
         * UserInfoApi puts this id into the path of the user's info file.
         */
        public int id;

        public User(int id) {
            this.id = id;
        }
    }

    public static class AppConfig {
        public final int accountId;
        public final String accountToken;
        public final int appId;

        public AppConfig(int accountId, String accountToken, int appId) {
            this.accountId = accountId;
            this.accountToken = accountToken;
            this.appId = appId;
        }
    }

    public static class AppInfo {
        public String versionName;
        public int appType;
        public int categoryType;
        public String appIs;
        public String appTs;
        public String appTstd;

        public void setAppType(int appType) {
            this.appType = appType;
        }

        public void setIdentity(String appIs, String appTs, String appTstd) {
            this.appIs = appIs;
            this.appTs = appTs;
            this.appTstd = appTstd;
        }
    }

    /** The live theme that ThemePrefs pushes into. */
    public static class Theme {
        public int bgColor;
        public String loginCoverUrl;

        /**
         * Sets both values in one call, so the colour and the cover URL are replaced together.
         */
        public void update(int bgColor, String loginCoverUrl) {
            this.bgColor = bgColor;
            this.loginCoverUrl = loginCoverUrl;
        }
    }
}
