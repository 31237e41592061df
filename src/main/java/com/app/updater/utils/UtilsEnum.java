/*
 * Holds the DownloadType enum with its two kinds, WHATSAPP_APK and UPDATE.
 */
package com.app.updater.utils;

public class UtilsEnum {
    public enum DownloadType {
        WHATSAPP_APK,
        UPDATE
    }

}
