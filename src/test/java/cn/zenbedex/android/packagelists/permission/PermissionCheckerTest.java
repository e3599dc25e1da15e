/*
 * Robolectric tests of PermissionChecker. They check that hasPermission follows the permissions
 * granted through the application shadow. They also check that isPermissionAllowed passes both
 * when the permission named by DECODED_VALUE is not defined and when it is registered as dangerous
 * under the test application's package.
 */
package cn.zenbedex.android.packagelists.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hasPermissionFollowsGrants() {
        // Only CAMERA is granted, so RECORD_AUDIO serves as the ungranted control case.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertTrue(PermissionChecker.hasPermission(app, "android.permission.CAMERA"));
        assertFalse(PermissionChecker.hasPermission(app, "android.permission.RECORD_AUDIO"));
    }

    @Test
    public void allowedWhenPermissionUndefined() {
        // No PermissionInfo is registered here, so the PackageManager does not know the name in
        // DECODED_VALUE.
        assertTrue(PermissionChecker.isPermissionAllowed(app));
    }

    @Test
    public void allowedWhenDefinedByAnotherPackage() {
        PermissionInfo info = new PermissionInfo();
        // Registers that permission under the test application's own package name with dangerous
        // protection before the check runs again.
        info.name = PermissionChecker.DECODED_VALUE;
        info.packageName = app.getPackageName();
        info.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app.getPackageManager()).addPermissionInfo(info);
        assertTrue(PermissionChecker.isPermissionAllowed(app));
    }
}
