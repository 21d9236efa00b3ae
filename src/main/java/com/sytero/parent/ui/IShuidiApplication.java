/*
 * Sets up the app's process-wide services at startup and keeps the signed-in session state. In
 * onCreate, the app wipes the stored login once per install using a preference flag, then starts
 * the image loader, restores the bundled city database, opens the greenDAO session and connects
 * the RongIM client with the stored IM token. Static fields hold the context, the preference
 * helper and the DAO session that other code reads after onCreate. Activity lifecycle callbacks
 * count started activities so that one usage-time event can be reported per foreground period.
 * logout clears the same preference keys the first-run wipe clears, then restarts the UI from
 * StartAppActivity.
 */
package com.sytero.parent.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.caldedex.controller.BaseApplication;
import com.caldedex.controller.Constant;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.beta.Beta;
import com.sytero.parent.ui.DBBean.DaoMaster;
import com.sytero.parent.ui.DBBean.DaoSession;
import com.sytero.parent.ui.classroom.ClassroomFragment;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.CitySelectDBUtils;
import com.sytero.parent.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.parent.ui.common.view.refreshlayout.DefaultRefreshFooter;
import com.sytero.parent.ui.common.view.refreshlayout.DefaultRefreshHeader;
import com.sytero.parent.ui.login.api.LoginApi;
import com.yg.utils.NetStateChangeReceiver;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.LocalPreferencesHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.IOException;

public class IShuidiApplication extends BaseApplication {

    /**
     * Preference key for a boolean that is written as true once the wipe below has run, so the
     * wipe happens only while it reads false.
     */
    private static final String V370_CLEAR_DATA="V370_CLEAR_DATA";

    /**
     * Process-wide value that other code reads and writes through the static getter and setter. It
     * starts at 4 in each new process, because nothing here persists it.
     */
    private static int statusCode = 0x04;
    public static int NotCount = 1;
    /**
     * Assigned in onCreate, so static users see null if they touch it before the Application has
     * been created.
     */
    public static LocalPreferencesHelper localPreferencesHelper;
    /**
     * Filled by setupDatabase during onCreate; getDaoInstant returns null until then.
     */
    private static DaoSession daoSession;

    public static Context context;


    public void setContext(Context ctx) {
        context = ctx;
    }

    public String versionName;

    public static int getStatusCode() {
        return statusCode;
    }

    public static void setStatusCode(int statusCode) {
        IShuidiApplication.statusCode = statusCode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the image loader and wrapper calls below use the static context.
        context = getApplicationContext();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Log.d("DisplayMetrics", "density: " + dm.density);
        Log.d("DisplayMetrics", "densityDpi: " + dm.densityDpi);

        // 首次运行此版本时清除已保存的登录数据
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // getBooleanDefaultFalse reads a missing key as false, so a fresh install, or one that has
        // never stored the flag, takes this branch exactly once.
        if(!localPreferencesHelper.getBooleanDefaultFalse(V370_CLEAR_DATA)){
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.IM_TOKEN, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_ID, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.SCHOOL_NAME, "");
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
            // `app` is not declared in this class, so it comes from BaseApplication.
            AccountDataManage.getInstance(app).setLogout();
            // The flag is written last, so if the process dies part-way through the wipe, the next
            // launch repeats it.
            localPreferencesHelper.saveOrUpdate(V370_CLEAR_DATA, true);
        }

        // Stores the version name string (null if the package lookup fails) in the shared
        // constant, despite the field's name.
        Constant.VERSIONCODE = getVersionName();


        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)  //图片加载顺序
                .writeDebugLogs() // Remove for release app
                .build();
        // The global ImageLoader must be initialised before ImageLoaderWrapper or any view asks it
        // for an image.
        ImageLoader.getInstance().init(config);
        File icon = new File(Environment.getExternalStorageDirectory() + "/ishuidi/parent/icon");
        ImageLoaderWrapper.initDefault(context, icon, false);
        NetStateChangeReceiver.registerReceiver(this);

        CitySelectDBUtils citySelectDBUtils = new CitySelectDBUtils(this);
        // The city database is copied from the app's bundled copy only when checkDataBase reports
        // it missing. A failed copy is printed and startup carries on without it.
        if (!citySelectDBUtils.checkDataBase()) {
            try {
                citySelectDBUtils.copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The field DB_NAME is set when the object is constructed, so it already holds the file
        // name here.
        setupDatabase(DB_NAME);
        // Pushes reach MyOnReceiveMessageLisener once the IM service is connected with the
        // account's IM token (stored at login; empty when signed out).
        RongIMClient.setOnReceiveMessageListener(new MyOnReceiveMessageLisener());
        RongIMClient.connect(localPreferencesHelper.getString(LocalPreferencesHelper.IM_TOKEN));

        // The callbacks are registered after the other setup steps, so activity starts from then
        // on are counted.
        statisticsLive();
    }

    /**
     * Start time, in milliseconds, of the current foreground period. It is set when the count of
     * started activities rises from 0 to 1.
     */
    private long beginTime;
    private int countActivities;

    private void statisticsLive(){
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (count 1, beginTime set); A opens B, so B starts (2) and A
                // stops (1); Home stops B (0), and one event covering the whole period is sent.
                countActivities += 1;
                if (countActivities == 1) {
                    beginTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                countActivities -= 1;
                // Reaching 0 means no activity is visible. The event spans from beginTime to now,
                // and the unused optional fields are passed as empty strings or null.
                if (countActivities == 0) {
                    StatisticsManager.getInit().sendCustomizeEvent("使用时长"
                            , "App使用时长"
                            , "app_parents_event_appUsingTime"
                            , ""
                            , ""
                            , "应用全局"
                            , beginTime
                            ,  System.currentTimeMillis()
                            , null
                            , null, null);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before any class in a
        // secondary dex is loaded.
        MultiDex.install(base);
        Beta.installTinker();

    }

    /**
     * Finds the running process whose pid matches this one and returns its name. It returns null
     * when no listed process matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;

            }

        }

        return null;

    }

    /************ 数据库 ************/
    private String DB_NAME = "ishuidi_app.db";

    /**
     * greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises. The
     * writable database then backs one DaoSession that is shared through getDaoInstant.
     */
    private void setupDatabase(String database) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, database, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        NetStateChangeReceiver.unregisterReceiver(this);
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public String getVersionName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // On failure, versionName keeps its previous value, which is null on the first call.
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public File getCropTmpDir() {
        // getTmpDir() passes false, so it never returns null and the crop directory can always be
        // built under it.
        File cacheDir = getTmpDir();
        cacheDir = new File(cacheDir, "crop_image_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    @Override
    public File getTmpDir() {
        return getTmpDir(false);
    }

    @Override
    public File getTmpDir(boolean requireExternal) {

        File cacheDir = null;

        boolean checkExtStorage = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // A return of null happens only when the caller requires external storage and it is not
        // mounted.
        if (requireExternal && !checkExtStorage && !checkExtStorage) return null;
        // Internal cache is used only when storage is unmounted and not required. Example: when
        // storage is mounted, both true and false lead to the external "ishuidi" directory.
        if (!checkExtStorage && !requireExternal)
            cacheDir = new File(getCacheDir(), getTmpDirName());
        else
            cacheDir = new File(Environment.getExternalStorageDirectory(), getTmpDirName());

        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    public void logout() {
        // The token is read here, before the local keys below are cleared, so the server request
        // carries the current token. Its result is ignored, and the local logout goes ahead either
        // way.
        HttpStore.getInstance().createApi(LoginApi.class).logout(AccountDataManage.getInstance(app).getToken())
                .compose(RxUtil.<Object>rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(new CompositeDisposable()) {
                    @Override
                    public void success(Object data) {
                    }

                    @Override
                    public void fail(int code, String message) {
                    }

                    @Override
                    public boolean showErrMessageAlone() {
                        return true;
                    }
                });
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.IM_TOKEN, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_ID, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.SCHOOL_NAME, "");
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
        AccountDataManage.getInstance(app).setLogout();

        // Clearing this cached account keeps the next session from showing the previous user's
        // data.
        ClassroomFragment.accountBean = null;
        // StartAppActivity is launched from the top activity before closeAll, because once every
        // activity is closed there is no activity left to launch from.
        StartAppActivity.launch(ActivitiesHelper.getInstance().getTopActivity());
        ActivitiesHelper.getInstance().closeAll();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }


    @Override
    public String getTmpDirName() {
        // Shared directory name used by getTmpDir for both the internal and the external location.
        return "ishuidi";
    }

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // The static initialiser registers these creators when the class loads, before any
            // SmartRefreshLayout is built. Each layout without its own header then gets a new
            // DefaultRefreshHeader.
            @Override
            public
            @NonNull
            RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new DefaultRefreshHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public
            @NonNull
            RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Each layout without its own footer gets a new DefaultRefreshFooter built for
                // that layout's context.
                return new DefaultRefreshFooter(context);
            }
        });
    }


}
