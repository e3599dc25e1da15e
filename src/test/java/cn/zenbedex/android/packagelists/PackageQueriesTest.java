/*
 * Robolectric tests that reach PackageQueries helpers by method name through reflection. They set
 * up fake installed packages and running processes through Robolectric shadows, then check the
 * returned strings and objects. Each test builds its own fixture on the shared test Application.
 */
package cn.zenbedex.android.packagelists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageQueriesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Calls a helper by name, as the native caller does. */
    private static Object call(String name, Object... args) throws Exception {
        // Takes the first declared method whose name matches, whatever its parameter types. The
        // null receiver in invoke means the matched method must be static.
        for (Method method : PackageQueries.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                // Lets invoke reach non-public helpers, which would otherwise throw
                // IllegalAccessException.
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private void install(String name) {
        // A PackageInfo with only its name set is enough for the shadow PackageManager to report
        // the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void n0ListsInstalledApps() throws Exception {
        install("com.example.one");
        install("com.example.two");
        // Only containment is asserted, because other packages, such as the test application's
        // own, may also appear in the list.
        List<String> names = Arrays.asList(((String) call("n0", app)).split(","));
        assertTrue(names.containsAll(Arrays.asList("com.example.one", "com.example.two")));
    }

    @Test
    public void n1NamesEachRunningPackageOnce() throws Exception {
        ActivityManager am = app.getSystemService(ActivityManager.class);
        // com.example.shared runs in both processes. The exact expected string checks that it
        // appears once and that first-seen order is kept.
        shadowOf(am).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("a", 1, new String[] {"com.example.one", "com.example.shared"}),
                new RunningAppProcessInfo("b", 2, new String[] {"com.example.shared", "com.example.two"})));
        assertEquals("com.example.one,com.example.shared,com.example.two", call("n1", app, am));
    }

    @Test
    public void n3FindsInstalledAppOnly() throws Exception {
        install("com.example.one");
        PackageManager pm = app.getPackageManager();
        assertEquals("com.example.one", ((PackageInfo) call("n3", pm, "com.example.one")).packageName);
        // An unknown package name must give null rather than an exception.
        assertNull(call("n3", pm, "com.example.missing"));
    }

    @Test
    public void n100GivesFreshKeyThroughN2() throws Exception {
        // A non-empty key after the first n100 call, and a different key after the second, show
        // that each call replaces the key.
        call("n100");
        String key = (String) call("n2");
        assertFalse(key.isEmpty());
        call("n100");
        assertNotEquals(key, call("n2"));
    }
}
