/*
 * Runs the learning home screen for one word book: it reads the book from the launching intent,
 * shows its cover, its learned and unlearned word counts and entries for learning, reviewing and
 * word lists. onCreate copies the book fields into static WordLearnSession fields, loads word
 * resources on a background thread, then two seconds later downloads data, audio and web packages
 * and loads or fetches word data. A loading tip shown in onCreate is dismissed once, by whichever
 * comes first of a user-data update, a cloud sync failure or an initialization error. Count and
 * review results arrive through WordMemoryViewModel LiveData, and block and grouping results
 * through the WordActionListener callbacks. Returning or an app-exit event saves learn data and
 * uploads files one second later.
 */
package com.bravano.vvportal.wordmemory.activity;

import af.ActionDispatcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSS;
import com.domainname.apPxEU4.R;
import com.kongzue.dialogx.DialogX;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BookBaseActivity;
import com.bravano.vvportal.wordmemory.database.WordsDatabase;

import app.settings.AppPrefs;

import hc.UserInfoCallback;
import hc.UserInfoApi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import ob.BookUrlBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mk.EventBusProvider;

import re.WordDao;

import app.entity.BookInfo;
import app.entity.ContextInfo;
import app.entity.PositionInfo;

import xe.AlertDialogBuilder;
import xe.FileDownloader;
import xe.WordResourceLoader;

import d7.TipDialogHelper;
import f7.AppDialogStyle;

import database.DbSession;
import database.DbSessionManager;

import se.WordLearnManager;
import se.WordLearnSession;

import qe.WordLearnTask;
import qe.WordRecord;

import pe.WordActionListener;

import logging.ErrorLogger;

import ue.AppExitEvent;
import ue.CloudSyncFailEvent;
import ue.UserDataUpdateEvent;
import ue.WordsNumUpdateEvent;

import ye.BookStatsViewModel;
import ye.WordMemoryViewModel;

/**
 * Passes itself to WordLearnManager as its WordActionListener, so the block query, grouping and
 * block-insertion results come back into the on... callback methods near the end of this class.
 */
public class WordMemoryActivity extends BookBaseActivity implements WordActionListener {

    @BindView(R.id.iv_book_pic)
    ImageView iv_book_pic;
    @BindView(R.id.bt_return)
    Button bt_return;
    @BindView(R.id.hasLearnedNum)
    TextView hasLearnedNum;
    @BindView(R.id.notLearnedNum)
    TextView notLearnedNum;
    @BindView(R.id.cl_to_learn)
    ConstraintLayout cl_to_learn;
    @BindView(R.id.cl_not_learn)
    ConstraintLayout cl_not_learn;
    @BindView(R.id.cl_to_review)
    ConstraintLayout cl_to_review;
    @BindView(R.id.cl_has_learn)
    ConstraintLayout cl_has_learn;

    @BindView(R.id.iv_words)
    ImageView iv_words;
    @BindView(R.id.iv_family_words)
    ImageView iv_family_words;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Stays -1 when the intent has no "BookId" extra; the value is then used as "-1" in download
     * paths and in WordLearnSession.bookId.
     */
    private int bookId = -1;
    private String bookIdentifier = null;
    /**
     * onCreate reads book.name without a null check, so the launching intent must carry a BookInfo
     * under the "Book" extra.
     */
    private BookInfo book = null;
    /**
     * Static, reset to -1 on every onCreate and set by updateNotLearnedNum; -1 means no count has
     * been shown yet, and onToLearnClick ignores clicks in that state.
     */
    private static int notLearnedCount;
    /**
     * Static guard so the loading tip from onCreate is dismissed at most once; reset to false in
     * onCreate and set true by the first of updateNum, cloudDataSyncFail or the catch in
     * initResources.
     */
    private static boolean tipShown = false;
    /** The id of the last block that onAddBlockWords made. */
    private static long lastBlockId;
    /**
     * Built fresh on each loadUserInfo call from the class name and current time; passed to
     * requestUserInfo and handed back as the tag on success.
     */
    private String sessionTag;

    private WordLearnManager wordLearnManager;
    /**
     * Replaced by a new instance on return and on app exit only to call saveLearnData; the book
     * fields it is given are the static ones set in onCreate.
     */
    private WordLearnSession wordLearnSession;

    private WordMemoryViewModel wordMemoryViewModel;

    @SuppressLint({"ResourceType", "LongLogTag"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait and, from Lollipop on, lays content out behind transparent
        // status and navigation bars.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_word_memory);
        // Must follow setContentView so every @BindView field and @OnClick method resolves against
        // the inflated layout.
        ButterKnife.bind(this);

        //主页面UI
        notLearnedCount = -1;
        BookStatsViewModel bookStatsViewModel
                = new ViewModelProvider(this).get(BookStatsViewModel.class);
        // Both ViewModels are scoped to this activity, so they survive configuration changes and
        // are cleared when the activity finishes.
        wordMemoryViewModel = new ViewModelProvider(this).get(WordMemoryViewModel.class);
        //初始化EventBus
        EventBusProvider.getDefault().register(this);

        // Observers are tied to this activity's lifecycle; each count handler sets the text and
        // then tells the ViewModel the value was shown.
        wordMemoryViewModel.getHasLearnedCount().observe(this, (hasLearned) -> {
            updateHasLearnedNum(hasLearned);
        });
        wordMemoryViewModel.getNotLearnedCount().observe(this, (notLearned) -> {
            updateNotLearnedNum(notLearned);
        });
        // Fed by checkReview from the review click: true starts a review session, false shows the
        // single-button "review done" dialog.
        wordMemoryViewModel.getReviewState().observe(this, hasReview -> {
            handleReviewState(hasReview);
        });

        //bookid、bookidentifier
        Intent intent = getIntent();
        bookId = intent.getIntExtra("BookId", -1);
        bookIdentifier = intent.getStringExtra("BookIdentifier");
        book = (BookInfo) intent.getSerializableExtra("Book");

        // 启动子线程，进行单词相关资源的加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread with nothing joining it; a missing "BookIdentifier"
                // extra is passed as the string "null" by String.valueOf.
                WordResourceLoader.init(String.valueOf(bookId), String.valueOf(bookIdentifier));
            }
        }).start();

        // 获取个人信息
        if (TextUtils.isEmpty(AppPrefs.getUserInfo())) {
            // Only fetches when no user info is cached in preferences, and never forces the
            // refresh.
            loadUserInfo(false);
        }

        wordLearnManager = new WordLearnManager(this, bookId, bookIdentifier, this);
        // These static fields are read later by the download URLs, saveLearnData, WordsDatabase
        // and the dialogs, so they must be set before initResources and any learn action runs.
        WordLearnSession.bookId = String.valueOf(bookId);
        WordLearnSession.bookIdentifier = bookIdentifier;
        WordLearnSession.book = book;
        // The dialog style is set before the tip is shown; each later dismissal calls
        // TipDialogHelper.show("") again and dismisses the returned dialog.
        DialogX.globalStyle = new AppDialogStyle();
        TipDialogHelper.show("");
        tipShown = false;

        // The title keeps its layout text when the book name is empty.
        if (!TextUtils.isEmpty(book.name)) {
            WordLearnSession.bookName = book.name;
            tv_title.setText(WordLearnSession.bookName);
        }

        // new URL throws here for a malformed address, which the catch absorbs; the network read
        // itself happens on the thread started by loadBookCover.
        String bookUrl = BookUrlBuilder.getCoverUrl(book);
        try {
            loadBookCover(new URL(bookUrl));
        } catch (Exception e) {
            e.toString();
        }

        // 进行资源的初始化
        // initResources creates its Handler on the calling thread, so it must run here on the main
        // thread for the delayed work to land on the main looper.
        runOnUiThread(() -> {
            // onCreate already runs on the main thread, so runOnUiThread executes this block at
            // once instead of posting it.
            initResources();
        });
    }

    /**
     * 下载不同的资源文件
     */
    private void downloadResources() {

        // Starts three threads in parallel, one each for word data, audio and web files; each
        // compares the file name stored in preferences with WordResourceLoader's current one, for
        // example stored "a.zip" against current "b.zip" forces a download, while a match
        // downloads only when the file is missing on disk.
        Thread wordDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String tempMd5 = "";

                try {
                    // A failing preference read leaves tempMd5 empty, which forces a fresh
                    // download.
                    tempMd5 = AppPrefs.getWmData();
                } catch (Exception e) {
                }

                if (TextUtils.isEmpty(tempMd5) || !tempMd5.equals(WordResourceLoader.wordDataFileName)) {
                    // 下载文件
                    downloadWordData(WordResourceLoader.wordDataFileName, true);
                } else {
                    downloadWordData(WordResourceLoader.wordDataFileName, false);
                }

            }
        });

        wordDataThread.start();

        Thread audioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String tempMd5 = "";

                try {
                    tempMd5 = AppPrefs.getWmAudio();
                } catch (Exception e) {
                }

                if (TextUtils.isEmpty(tempMd5) || !tempMd5.equals(WordResourceLoader.audioFileName)) {
                    // 下载文件
                    downloadAudio(WordResourceLoader.audioFileName, true);
                } else {
                    downloadAudio(WordResourceLoader.audioFileName, false);
                }
            }
        });

        audioThread.start();

        Thread webThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 下载文件
                String tempMd5 = "";

                try {
                    tempMd5 = AppPrefs.getWmH5();
                } catch (Exception e) {
                }

                if (TextUtils.isEmpty(tempMd5) || !tempMd5.equals(WordResourceLoader.webFileName)) {
                    // 下载文件
                    downloadWeb(WordResourceLoader.webFileName, true);
                } else {
                    downloadWeb(WordResourceLoader.webFileName, false);
                }
            }
        });

        webThread.start();

    }

    /**
     * The URL is built from the server base URL, companyIdentifier, book identifier and file name;
     * files go under external files/book/<bookId>/<userId>/audio, so for book 12 and user 34 that
     * is .../book/12/34/audio.
     */
    private void downloadAudio(String fileName, boolean downloadFlag) {
        String mp3Url = BaseApplication.instance.serverConfig.baseUrl + "/files/" + BaseApplication.instance.serverConfig.companyIdentifier + "/wordbook/" + WordLearnSession.bookIdentifier + "/" + fileName;
        String mp3Dir = this.getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getUser().id + "/audio";
        String mp3Rule = this.getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getUser().id + "/audio" + "/a";
        if (downloadFlag) {
            // 下载文件
            FileDownloader.download(this, mp3Url, mp3Dir, fileName, 1, fileName);
        } else {
            // When a.mp3 is found in the "a" subfolder of the audio directory, nothing is
            // downloaded.
            if (FileDownloader.exists(mp3Rule, "a.mp3", ".mp3")) {
            } else {
                // 下载文件
                FileDownloader.download(this, mp3Url, mp3Dir, fileName, 1, fileName);
            }
        }
    }

    private void downloadWeb(String fileName, boolean downloadFlag) {
        String htmlUrl = BaseApplication.instance.serverConfig.baseUrl + "/files/" + BaseApplication.instance.serverConfig.companyIdentifier + "/wordbook/" + WordLearnSession.bookIdentifier + "/" + fileName;
        String htmlDir = this.getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getUser().id + "/web";
        // The presence check looks for dist/index.html inside the web directory rather than for
        // the downloaded file itself.
        String htmlRule = this.getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getUser().id + "/web" + "/dist";
        if (downloadFlag) {
            // 下载文件
            FileDownloader.download(this, htmlUrl, htmlDir, fileName, 2, fileName);
        } else {
            if (FileDownloader.exists(htmlRule, "index.html", ".html")) {
                Log.v("Tovi_WordMemoryActivity", " >>>>>> H5资源包存在,无需重新下载 <<<<<<");
            } else {
                // 下载文件
                FileDownloader.download(this, htmlUrl, htmlDir, fileName, 2, fileName);
            }
        }
    }

    /**
     * 下载文件 fileName
     */
    private void downloadWordData(String fileName, boolean downloadFlag) {

        String zipUrl = BaseApplication.instance.serverConfig.baseUrl + "/files/" + BaseApplication.instance.serverConfig.companyIdentifier + "/wordbook/" + WordLearnSession.bookIdentifier + "/" + fileName;
        // Unlike audio and web, the presence check looks for the downloaded file name itself with
        // a ".zip" suffix inside zipDir.
        String zipDir = this.getExternalFilesDir(null).getPath() + "/book/" + bookId + "/" + BaseApplication.instance.getUser().id + "/wordsdata";

        if (downloadFlag) {
            // 下载文件
            FileDownloader.download(this, zipUrl, zipDir, fileName, 0, fileName);
        } else {
            if (FileDownloader.exists(zipDir, fileName, ".zip")) {
                Log.v("Tovi_WordMemoryActivity", " >>>>>> Word_Data资源包存在,无需重新下载 <<<<<<");

            } else {
                // 下载文件
                FileDownloader.download(this, zipUrl, zipDir, fileName, 0, fileName);
            }
        }
    }

    /**
     * 返回时延迟上传文件
     */
    private void uploadFilesOnReturn() {
        // A Handler built with no Looper uses the calling thread's Looper; onReturnClick calls
        // this through runOnUiThread, so the upload runs on the main thread one second after
        // finish was requested, with this activity as context.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WordResourceLoader.uploadFiles(WordMemoryActivity.this);
            }
        }, 1000);
    }

    /**
     * 软件退出时延迟上传文件
     */
    private void uploadFilesOnAppExit() {
        // Same one-second delayed upload as uploadFilesOnReturn, but the activity is not finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Tovi_WordMemoryActivity", " 开始上传文件 ");
                WordResourceLoader.uploadFiles(WordMemoryActivity.this);
            }
        }, 1000);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(final boolean force) {
        // Without a logged-in user object no tag is made and no request is sent.
        if (BaseApplication.instance.getUser() == null) return;

        sessionTag = this.getClass().getSimpleName() + System.currentTimeMillis();

        if (UserInfoApi.isLoggedIn()) {
            // The request and its database session run on the application's network executor,
            // keeping them off the main thread.
            BaseApplication.instance.networkExecutor.execute(() -> {
                fetchUserInfo(force);
            });
        } else {
            Log.e("Tovi_WordMemoryActivity", " >>> getUserInfo Error ！！！ <<< ");
        }
    }

    private void fetchUserInfo(final boolean force) {
        // The session is opened before the refresh check and closed in finally, so it is released
        // even when shouldRefresh or requestUserInfo throws.
        DbSession session = DbSessionManager.getInstance().openSession();
        try {
            // force makes the request. Otherwise UserInfoApi.shouldRefresh decides, given the open
            // session and 3. The only caller here passes false.
            if (force || UserInfoApi.shouldRefresh(session, 3))
                UserInfoApi.requestUserInfo(sessionTag, new UserInfoCallback() {
                    @Override
                    public void onSuccess(String tag, Map<String, String> params) {
                        // On success the tag and parameters go to ActionDispatcher under
                        // ACTION_USER_INFO; this activity does not read them itself.
                        ActionDispatcher.dispatch(ActionDispatcher.ACTION_USER_INFO, tag, params);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e("Tovi_WordMemoryActivity", " >>> getUserInfo Error <<< ");
                    }
                });
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            DbSessionManager.getInstance().closeSession();
        }
    }

    /**
     * 加载图片
     */
    private void loadBookCover(URL url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream after decoding; BitmapFactory.decodeStream
                // returns null for data it cannot decode, which then clears the ImageView.
                try (InputStream coverIn = url.openStream()) {
                    Bitmap coverBm = BitmapFactory.decodeStream(coverIn);
                    showBookCover(coverBm);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 展示图片
     */
    private void showBookCover(Bitmap coverBm) {
        // Decoding happens on a worker thread, but the view may only be touched from the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_book_pic.setImageBitmap(coverBm);
            }
        });
    }

    /**
     * 初始化  检查是否需要下载data数据包
     */
    private void initResources() {
        // Runs two seconds after onCreate; this delay is the only ordering between this block and
        // the WordResourceLoader.init thread started there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // downloadResources only starts its threads and returns, so the resourcesReady
                // check below does not wait for those downloads.
                downloadResources();
                try {
                    // If resources are ready, data is loaded and checkAndFinish runs; otherwise an
                    // OSS client is created and data is fetched at once.
                    if (WordResourceLoader.resourcesReady) {
                        // 加载data
                        WordResourceLoader.loadData();

                        runOnUiThread(()->{
                            checkAndFinish();
                        });
                    } else {
                        // 重新下载
                        OSS oss = WordResourceLoader.createOssClient(WordMemoryActivity.this);
                        WordResourceLoader.downloadData(WordMemoryActivity.this, oss);
                    }
                } catch (Exception e) {

                    // Any exception from loadData, client creation or downloadData ends up here,
                    // after downloadResources has already started its threads.
                    ErrorLogger.log(e);
                    // An exception here dismisses the loading tip, which the skipped handlers
                    // would have dismissed, so the screen is not left blocked.
                    if (!tipShown) {
                        TipDialogHelper.show("").dismiss();
                        tipShown = true;
                    }
                }
            }

            // 资源就绪时下载数据，否则结束当前Activity
            private void checkAndFinish() {
                // Checks resourcesReady again 500 ms later: still ready means data is fetched
                // through an OSS client, otherwise the activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WordResourceLoader.resourcesReady) {
                            OSS oss = WordResourceLoader.createOssClient(WordMemoryActivity.this);
                            WordResourceLoader.downloadData(WordMemoryActivity.this, oss);
                        } else {
                            // 销毁当前Activity
                            finish();
                        }
                    }

                }, 500);
            }
        }, 2000);
    }

    /**
     * 更新已学单词数量的UI
     *
     * @param count 单词数量
     */
    private void updateHasLearnedNum(Integer count) {
        // Shows the count followed by the word unit, for example 25 becomes "25词".
        hasLearnedNum.setText(count + "词");
        wordMemoryViewModel.onHasLearnedCountShown();
    }

    /**
     * 更新未学单词数量的UI
     *
     * @param count 单词数量
     */
    private void updateNotLearnedNum(Integer count) {
        // Stored in the static field so onToLearnClick can tell "not loaded" (-1), "all learned"
        // (0) and "words left".
        notLearnedCount = count;
        notLearnedNum.setText(count + "词");
        wordMemoryViewModel.onNotLearnedCountShown();
    }

    /**
     * 处理 复习状态
     *
     * @param hasReview  Boolean
     */
    @SuppressLint("LongLogTag")
    private void handleReviewState(Boolean hasReview) {
        // True opens WordsMemoryMainActivity in review mode with "detail" set to "null"; false
        // shows the review-done dialog.
        if (hasReview) {
            // 可以进行复习
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), WordsMemoryMainActivity.class);
            intent.putExtra("isReview", true);
            intent.putExtra("detail", "null");
            startActivity(intent);
        } else {
            showLearnDialog(true);
        }
    }

    @OnClick(R.id.cl_to_learn)
    @SuppressLint("LongLogTag")
    public void onToLearnClick() {
        // Until WordLearnSession.dataReady is set, a click only shows a toast asking to try again
        // later.
        if (!WordLearnSession.dataReady) {
            Toast.makeText(getApplicationContext(), "数据初始化中，请稍后再试。", Toast.LENGTH_SHORT).show();
        } else {
            // -1 means the unlearned count has not arrived yet, so the click does nothing.
            if (notLearnedCount == -1) {

            } else {
                // Zero left offers the reset dialog; otherwise queryBlock runs for the current
                // user and its result comes back through onBlockQueried.
                if (notLearnedCount == 0) {
                    Log.e("Tovi_WordMemoryActivity", " 所有单词全部学习完毕 ");
                    showLearnDialog(false);
                } else {
                    int userId = BaseApplication.instance.getUser().id;
                    wordLearnManager.queryBlock(userId);
                    Log.e("Tovi_WordMemoryActivity", " 查询用户 " + userId + " 是否存在分组 ");
                }
            }
        }
    }

    @OnClick(R.id.cl_to_review)
    @SuppressLint("LongLogTag")
    public void onToReviewClick() {
        // The outcome arrives through the getReviewState observer set up in onCreate, not as a
        // return value.
        wordMemoryViewModel.checkReview();
    }

    @OnClick(R.id.cl_has_learn)
    @SuppressLint("LongLogTag")
    public void onHasLearnClick() {
        // The detail screens differ only in the "type" and "title" extras: BOOK_HAS_LEARN,
        // BOOK_NOT_LEARN and BOOK_PIC use title "BOOK", while BOOK_WORDS and BOOK_FAMILY_WORDS use
        // "WORDS".
        Intent intent = new Intent();
        intent.putExtra("type", "BOOK_HAS_LEARN");
        intent.putExtra("title", "BOOK");
        intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.cl_not_learn)
    @SuppressLint("LongLogTag")
    public void onNoLearnClick() {
        Intent intent = new Intent();
        intent.putExtra("type", "BOOK_NOT_LEARN");
        intent.putExtra("title", "BOOK");
        intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_search)
    @SuppressLint("LongLogTag")
    public void onSearchClick() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), WordsMemorySearchActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_book_pic)
    @SuppressLint("LongLogTag")
    public void onBookClick() {
        Intent intent = new Intent();
        intent.putExtra("type", "BOOK_PIC");
        intent.putExtra("title", "BOOK");
        intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_words)
    @SuppressLint("LongLogTag")
    public void onWordsClick() {
        Intent intent = new Intent();
        intent.putExtra("type", "BOOK_WORDS");
        intent.putExtra("title", "WORDS");
        intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_family_words)
    @SuppressLint("LongLogTag")
    public void onFamilyWordsClick() {
        Intent intent = new Intent();
        intent.putExtra("type", "BOOK_FAMILY_WORDS");
        intent.putExtra("title", "WORDS");
        intent.setClass(getApplicationContext(), WordsBookDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.bt_return)
    @SuppressLint("LongLogTag")
    public void onReturnClick() {
        // 上传文件
        wordLearnSession = new WordLearnSession();
        wordLearnSession.saveLearnData(this, WordLearnSession.bookId, WordLearnSession.bookIdentifier);
        runOnUiThread(() -> {
            uploadFilesOnReturn();
        });
        this.finish();
    }

    /**
     * onBookOpen, initBaseViews and onBaseRefresh are required by BookBaseActivity and do nothing
     * on this screen.
     */
    @Override
    protected void onBookOpen(ContextInfo source, PositionInfo position, boolean record) {

    }

    @Override
    protected void initBaseViews() {

    }

    @Override
    public void onBaseRefresh() {
    }

    /**
     * Delivered on the main thread; the first such event also dismisses the loading tip, then
     * learn data and word counts are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNum(UserDataUpdateEvent event) {
        if (!tipShown) {
            TipDialogHelper.show("").dismiss();
            tipShown = true;
        }

        wordMemoryViewModel.refreshLearnData();
        wordMemoryViewModel.refreshWordCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateWordsNum(WordsNumUpdateEvent event) {
        // Only the word counts are reloaded; the loading tip is left as it is.
        wordMemoryViewModel.refreshWordCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cloudDataSyncFail(CloudSyncFailEvent event) {
        Log.e("Tovi_WordMemoryActivity", " >>> 云端数据同步失败 <<<");
        // A sync failure dismisses the loading tip too, so the screen is not left blocked, but no
        // counts are reloaded.
        if (!tipShown) {
            TipDialogHelper.show("").dismiss();
            tipShown = true;
        }
    }

    /**
     * 监听到软件退出通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ApplicationExit(AppExitEvent event) {
        Log.e("Tovi_WordMemoryActivity", "ApplicationExit ，UploadData ");
        // Same save-and-upload steps as onReturnClick, except the activity stays open.
        wordLearnSession = new WordLearnSession();
        wordLearnSession.saveLearnData(WordMemoryActivity.this, WordLearnSession.bookId, WordLearnSession.bookIdentifier);
        runOnUiThread(() -> {
            uploadFilesOnAppExit();
        });
    }

    /**
     * 开始学习指定分组的单词
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onStartLearning(long blockId) {
        Log.v("Tovi_WordMemoryActivity", " 开始学习单词 ");
        // Builds the same intent as onBlockQueried does for an existing block, with review mode
        // off.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), WordsMemoryMainActivity.class);
        intent.putExtra("BlockId", blockId);
        intent.putExtra("isReview", false);
        intent.putExtra("detail", "null");
        startActivity(intent);
    }

    /**
     * 分组查询结果，blockId 为 0 时需要分组
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onBlockQueried(long blockId) {
        // A nonzero id is an existing block and learning starts on it; 0 means no block exists, so
        // the current user's words are grouped first.
        if (blockId != 0L) {
            Log.e("Tovi_WordMemoryActivity", " 不需要分组  BlockId ==" + blockId);
            Log.v("Tovi_WordMemoryActivity", " 开始学习单词 ");
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), WordsMemoryMainActivity.class);
            intent.putExtra("BlockId", blockId);
            intent.putExtra("isReview", false);
            intent.putExtra("detail", "null");
            startActivity(intent);
        } else {
            Log.e("Tovi_WordMemoryActivity", " 需要分组 ");
            int userId = BaseApplication.instance.getUser().id;
            wordLearnManager.groupWords(userId);
        }

    }

    /**
     * 新建单词分组时
     **/
    @Override
    @SuppressLint("LongLogTag")
    public void onNewBlockWords(List words) {
        // Passes the word list and 10 on to createBlocks; the resulting blocks come back through
        // onAddBlockWords.
        wordLearnManager.createBlocks(words, 10);
    }

    /**
     * 添加新分组时
     **/
    @Override
    @SuppressLint("LongLogTag")
    public void onAddBlockWords(List words) {
        // The block id is the current time in milliseconds, or one past the last block's id when
        // blocks are created within the same millisecond, so each block has its own id.
        long blockId = Math.max(System.currentTimeMillis(), lastBlockId + 1);
        // Static, so the sequence holds across activity instances in the process; two blocks made
        // within the same millisecond t get ids t and t+1.
        lastBlockId = blockId;
        int userId = BaseApplication.instance.getUser().id;
        // The size is read once and reused both for insertBlock and as the bound of the background
        // loop.
        int len = words.size();
        wordLearnManager.insertBlock(len, new WordLearnTask(userId, blockId));

        // An empty list still inserts a block row, just with no word records.
        if (!words.isEmpty()) {
            final int blockUserId = userId;
            BaseApplication.instance.dbExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the database executor; each record uses the user id captured
                    // earlier, while the lookups re-read the current user id.
                    WordDao wordDao = WordsDatabase.getInstance(getApplicationContext(), WordLearnSession.bookId, WordLearnSession.bookIdentifier).wordDao();
                    for (int i = 0; i < len; i++) {
                        String word = words.get(i).toString();
                        int userId = BaseApplication.instance.getUser().id;

                        // A word with no existing entry gets type 0; otherwise its stored type
                        // from getWordType is copied into the new record.
                        if (TextUtils.isEmpty(wordDao.findWord(userId, word))) {
                            wordLearnManager.insertWordRecord(new WordRecord(blockUserId, blockId, word, 1, false, 0L, false,false, 0));
                        } else {
                            // 更新词汇记录
                            int type = wordDao.getWordType(userId, word);
                            wordLearnManager.insertWordRecord(new WordRecord(blockUserId, blockId, word, 1, false, 0L, false,false, type));
                        }
                    }
                }
            });



        }
    }

    @SuppressLint("LongLogTag")
    private void showLearnDialog(boolean reviewDone) {

        AlertDialogBuilder dialog = new AlertDialogBuilder(this);

        // The review-done form has one confirm button; the all-learned form offers cancel and
        // reset and cannot be dismissed by tapping outside.
        if (reviewDone) {
            dialog.setMessage("    您今日的复习已完成").setConfirmText("确定").setSingleButton(true);
        } else {
            dialog.setMessage("您已完成本书所有单词的学习是否重置进度，重新开始学习？").setCancelText("取消").setResetText("重置").setSingleButton(false).setOutsideCancelable(false);
        }

        dialog.setListener(new AlertDialogBuilder.AlertDialogListener() {

            @SuppressLint("LongLogTag")
            @Override
            public void onReset() {
                Log.e("Tovi_WordMemoryActivity", " 重置学习进度（清空学习、复习表、学习分组表（UserId））") ;
                // Progress is reset before the counts are reloaded, so the screen shows the
                // cleared numbers.
                wordMemoryViewModel.resetProgress();
                wordMemoryViewModel.refreshWordCounts();
                dialog.dismiss();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onCancel() {
                Log.e("Tovi_WordMemoryActivity", " 取消学习,不重置学习进度 ");
                dialog.dismiss();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onConfirm() {
                Log.e("Tovi_WordMemoryActivity", " 复习完成确定Btn ");
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so counts reflect learning done in the screens this one opens.
        wordMemoryViewModel.refreshLearnData();
        wordMemoryViewModel.refreshWordCounts();
    }

    @Override
    protected void onDestroy() {
        //解绑
        EventBusProvider.getDefault().unregister(this);
        super.onDestroy();
    }
}
