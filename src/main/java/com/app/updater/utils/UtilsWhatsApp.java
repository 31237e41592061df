/*
 * Queries the PackageManager for the package named by BuildConfig.app_id to tell whether it is
 * installed and read its version name, and compares two version strings through Version. The
 * installed version name can serve as localVersion for the comparison, and a null there yields -1.
 */
package com.app.updater.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.updater.BuildConfig;
import com.app.updater.models.Version;

public class UtilsWhatsApp {

    public static String getInstalledWhatsAppVersion(Context context) {

        try
        {
            // Flags 0 request no extra package details, since only versionName is read.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(BuildConfig.app_id, 0);
            return pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            // Falls through to return null, so callers treat null as not installed.
            ex.printStackTrace();
        }
        return null;
    }

    public static Boolean isWhatsAppInstalled(Context context) {
        Boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(BuildConfig.app_id, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    // Result of comparing both versions; -1 when either is missing or cannot be parsed.
    public static Integer isUpdateAvailable(String localVersion, String remoteVersion) {

        Integer update = -1;
        try
        {
            if (localVersion != null && remoteVersion != null) {
                Version localVs= new Version(localVersion);
                Version remoteVs= new Version(remoteVersion);
                // Passes on Version.compareTo unchanged, local measured against remote.
                update =  localVs.compareTo(remoteVs);
            }else{
                update = -1;
            }
        }
        catch (Exception ex)
        {
            update = -1;
        }
        return update;
    }
}
