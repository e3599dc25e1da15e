/*
 * Private static helpers that each hand one call straight to PackageScanner and return its result:
 * fetching a key string, running initialization, looking up a PackageInfo by package name, and
 * reading installed or running packages for a context.
 */
package cn.zenbedex.android.packagelists;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageQueries {

    private static String n2() {
        return PackageScanner.secretKey();
    }

    private static void n100() {
        PackageScanner.initialize();
    }

    private static PackageInfo n3(PackageManager pm, String srcPkgName) {
        return PackageScanner.findPackageInfo(pm, srcPkgName);
    }

    private static String n0(Context context) {
        return PackageScanner.readPackageList(context);
    }

    private static String n1(Context context, ActivityManager activityManager) {
        return PackageScanner.readRunningPackages(context, activityManager);
    }
}
