/*
 * Static helpers that read package data from the Android PackageManager and ActivityManager and
 * hold one random key per process. The two list readers first ask PermissionChecker and return an
 * empty string when it refuses. Otherwise they collect package names into an insertion-ordered
 * set, so repeats collapse, and join them with commas. The key stays empty until initialize()
 * runs, and each later call replaces it.
 */
package cn.zenbedex.android.packagelists;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import cn.zenbedex.android.packagelists.permission.PermissionChecker;

public class PackageScanner {

    /**
     * Static, so every caller in the process sees the same value, and only initialize() changes
     * it.
     */
    private static String secretKey = "";

    /**
     * Gives this process a fresh secret key.
     */
    public static void initialize() {
        secretKey = UUID.randomUUID().toString();
    }

    /**
     * @return the key from the last initialize(), or "" before the first
     */
    public static String secretKey() {
        return secretKey;
    }

    /**
     * @return the package's info, or null when it isn't installed
     */
    public static PackageInfo findPackageInfo(PackageManager pm, String srcPkgName) {
        try {
            // Flags of 0 ask for the basic PackageInfo fields only, without permissions,
            // activities or other optional sections.
            return pm.getPackageInfo(srcPkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the installed apps' names joined with ",", or "" when the permission check fails
     */
    public static String readPackageList(Context context) {
        if (!PermissionChecker.isPermissionAllowed(context)) {
            return "";
        }
        // An insertion-ordered set keeps the order in which names were first seen and drops
        // repeats before the join.
        Set<String> names = new LinkedHashSet<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return String.join(",", names);
    }

    /**
     * @return the running apps' names joined with ",", or "" when the permission check fails
     */
    public static String readRunningPackages(Context context, ActivityManager activityManager) {
        if (!PermissionChecker.isPermissionAllowed(context)) {
            return "";
        }
        Set<String> names = new LinkedHashSet<>();
        // The platform may return null instead of an empty list when nothing is running, so the
        // null check below is needed; in that case the result is "".
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // One process can list several packages, and a package can appear in several
                // processes. For example, [one, shared] followed by [shared, two] yields
                // "one,shared,two".
                Collections.addAll(names, process.pkgList);
            }
        }
        return String.join(",", names);
    }
}
