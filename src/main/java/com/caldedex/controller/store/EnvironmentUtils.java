/*
 * Maps an environment index to its API hosts, Accept header and H5 base URL, all kept in parallel
 * arrays in the same order as ENVIRONMENTS_NAME. The chosen index is stored through
 * LocalPreferencesHelper. switchEnvironment writes it and pushes the new hosts into
 * HttpProjectProtocolFactory and HttpStore, while each getter reads the stored index again on
 * every call. getRongAppKey separately reads an app key from the manifest meta-data.
 */
package com.caldedex.controller.store;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.caldedex.controller.BaseApplication;
import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.yg.utils.android.LocalPreferencesHelper;

public class EnvironmentUtils {

    /**
     * Joined onto every HOSTS entry when the class initialises, so changing it afterwards leaves
     * HOSTS unchanged.
     */
    static String VERSIONNUMBER = "v3/";

    // The arrays below are indexed in the same order as ENVIRONMENTS_NAME
    public static final String[] ENVIRONMENTS_NAME = new String[]{"正式", "dev01", "dev02", "dev03", "dev04", "dev09", "15F", "预发布"};
    /**
     * Entry i is copied into HttpProjectProtocolFactory.HOST_URL_P when environment i is selected.
     */
    public static String[] HOSTS = new String[]{
            "https://api.service.example/" + VERSIONNUMBER,
            "http://api.dev01.service.example/" + VERSIONNUMBER,
            "http://api.dev02.service.example/" + VERSIONNUMBER,
            "http://api.dev03.service.example/" + VERSIONNUMBER,
            "http://api.dev04.service.example/" + VERSIONNUMBER,
            "http://api.dev09.service.example/" + VERSIONNUMBER,
            "http://api.15F.service.example/" + VERSIONNUMBER,
            "https://api.staging.service.example/" + VERSIONNUMBER,
    };
    /**
     * Same order as HOSTS, without the version suffix; entry i goes to HttpStore.HOST_URL_P2.
     */
    public static String[] HOSTS2 = new String[]{
            "https://api-fml-app.service.example/",
            "http://api-fml-app.dev01.service.example/",
            "http://api-fml-app.dev02.service.example/",
            "http://api-fml-app.dev03.service.example/",
            "http://api-fml-app.dev04.service.example/",
            "http://api-fml-app.dev09.service.example/",
            "http://api-fml-app.15F.service.example/",
            "https://api-fml-app.staging.service.example/",
    };
    /**
     * Only the first and last entries use the vnd media type; every dev and 15F entry uses prs.
     */
    public static String[] HEAD_ACCEPTS = new String[]{
            "application/vnd.familyapp.v1+json",
            "application/prs.familyapp.v1+json",//dev01
            "application/prs.familyapp.v1+json",//dev02
            "application/prs.familyapp.v1+json",//dev03
            "application/prs.familyapp.v1+json",//dev04
            "application/prs.familyapp.v1+json",//dev09
            "application/prs.familyapp.v1+json",//15F
            "application/vnd.familyapp.v1+json",
    };
    public static String[] H5_URLS = new String[]{
            "https://m.service.example/",
            "http://m.dev01.service.example/",//dev01
            "http://m.dev02.service.example/",//dev02
            "http://m.dev03.service.example/",//dev03
            "http://m.dev04.service.example/",//dev04
            "http://m.dev09.service.example/",//dev09
            "http://m.15F.service.example/",//15F
            "https://m.staging.service.example/",
    };

    /**
     * The index must lie between 0 and ENVIRONMENTS_NAME.length - 1, so 0 to 7. It is saved to
     * preferences before any array is read.
     */
    public static void switchEnvironment(int index) {
        LocalPreferencesHelper preferencesHelper = new LocalPreferencesHelper(BaseApplication.app, LocalPreferencesHelper.DB_NAME);
        preferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_ENVIRONMENT_INDEX,index);
        HttpProjectProtocolFactory.HOST_URL_P = HOSTS[index];
        HttpStore.HOST_URL_P2 = HOSTS2[index];
        // Called last, once both host fields hold the new values.
        HttpStore.clearHttpStore();
    }

    /**
     * Falls back to 0, the first environment, when no index has been saved yet.
     */
    public static int getCurrentEnvironmentIndex() {
        LocalPreferencesHelper preferencesHelper = new LocalPreferencesHelper(BaseApplication.app, LocalPreferencesHelper.DB_NAME);
        return preferencesHelper.getInt(LocalPreferencesHelper.CURRENT_ENVIRONMENT_INDEX, 0);
    }

    /**
     * Reads preferences each time, so a stored index of 2 returns the dev02 host built with
     * VERSIONNUMBER.
     */
    public static String getCurrentHost() {
        int currentEnvironmentIndex = getCurrentEnvironmentIndex();
        return HOSTS[currentEnvironmentIndex];
    }

    public static String getCurrentHost2() {
        int currentEnvironmentIndex = getCurrentEnvironmentIndex();
        return HOSTS2[currentEnvironmentIndex];
    }

    public static String getCurrentH5Url() {
        int currentEnvironmentIndex = getCurrentEnvironmentIndex();
        return H5_URLS[currentEnvironmentIndex];
    }

    public static String getCurrentHeadAccept() {
        int currentEnvironmentIndex = getCurrentEnvironmentIndex();
        return HEAD_ACCEPTS[currentEnvironmentIndex];
    }


    public static String H5_HELP_URL() {
        return getCurrentH5Url() + "teacher/app/#/openHelp";
    }

    /**
     * Reads the RONG_CLOUD_APP_KEY string from the application's manifest meta-data. It returns
     * null if the package lookup throws NameNotFoundException.
     */
    public static String getRongAppKey() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = BaseApplication.app.getPackageManager().getApplicationInfo(BaseApplication.app.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData.getString("RONG_CLOUD_APP_KEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
