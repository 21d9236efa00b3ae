package com.caldedex.controller;

public class Constant {

    /**
     * Mutable and starts empty, so a reader sees whatever value was last assigned to it at
     * runtime.
     */
    public static String VERSIONCODE = "";

    /**
     * Ends with the same path as ALIYUN_HEADER_IMAGE, so an object stored under that key can be
     * read by appending the file name here.
     */
    public static final String IMAGE_HEADER_URL = "http://cdn.school-app.example/app/img/avatar/";

    public static final String IMAGE_OTHER_URL = "http://cdn.school-app.example/app/img/photo/";

    /**
     * Mutable: the start and the tests point it at the backend stand-in.
     */
    public static String ALIYUN_ENDPOINT = "http://oss-cn-shenzhen.aliyuncs.com";

    public static final String ALIYUN_HEADER_IMAGE = "app/img/avatar/";

    public static final String ALIYUN_OTHER_IMAGE= "app/img/photo/";

    public static final String ALIYUN_VIDEO= "app/video/";

    public static final String ALIYUN_BUCKETNAME= "xsd-res-center";

    /**
     * Ends with "type=", so callers must append the type value.
     */
    public static final String QR_CODE_URL = "https://m.school-app.example/app/download.html?type=";

    public static final String WEB_URL = "http://yun.school-app.example/edu/manager/show?id=";

    /**
     * Has no host, unlike LESSON_URL, so it must be joined to a base address before use.
     */
    public static final String ACTRICL_URL = "resource/manager/show?parent=1&type=11&id=";
    public static final String LESSON_URL = "http://yun.school-app.example/edu/manager/lesson?type=12&id=";

    public static final String SAVE_IMAGE_PATH = "/ishuidi/小水滴课堂/";

    public static final String GRADE_CIRCLE_PATH = "/ishuidi/grade_circle/";

    public static final String ALBUM_PATH = "/ishuidi/parent/album/";

    public static final String CONTACT_PATH = "/ishuidi/parent/contact/";

    public static final String COLLECTION_PATH = "/ishuidi/parent/collection/";

    public static final String SEND_ARTICLE_PATH = "/ishuidi/parent/send_article/";

    public static final String GRADE_HOME_GUIDE_PATH = "/ishuidi/parent/grade_home_guide/";

    public static final String GRADE_NOTIFY_PATH = "/ishuidi/parent/grade_notify/";

    /**
     * Unlike the other paths, this has no trailing slash, so add a separator before a file name.
     */
    public static final String PATH_ICON = "/ishuidi/parent/icon";
}
