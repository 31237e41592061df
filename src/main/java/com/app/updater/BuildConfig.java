package com.app.updater;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.example.waupdater";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "whatsapp";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "2.2";
    public static final String admob_id = "YOUR_ADMOB_APP_ID";
    public static final String app_id = "com.whatsapp";
    public static final String app_id2 = "";
    public static final String app_name = "Whatsapp";
    public static final String app_name2 = "";
    public static final boolean DEBUG_MODE = false;
    public static final String onesignal_app_id = "YOUR_ONESIGNAL_APP_ID";
}
