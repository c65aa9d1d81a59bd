/*
 * Runs PackageHelper against the Robolectric application's own package and against a name that no
 * package has. Its lookups must agree with the context's package name, the calling uid and the
 * default permission state, and an unknown package must raise
 * PackageManager.NameNotFoundException.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {
    @Test
    public void answersAboutThisApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageHelper helper = new PackageHelper(context);
        String self = context.getPackageName();
        assertEquals(self, helper.getPkgInfo(self, 0).packageName);
        // The label on its own must equal the first element of the label-and-icon pair, so the two
        // lookups agree for the same package.
        assertEquals(helper.getAppLabel(self), helper.getAppLabelAndIcon(self).first);
        assertFalse(helper.isCallerInstantApp());
        assertTrue(helper.checkUidPackage(Process.myUid(), self));
        assertFalse(helper.checkUidPackage(Process.myUid(), "no.such.app"));
        // CAMERA is not granted to the test application, so the self-check returns
        // PERMISSION_DENIED.
        assertEquals(PackageManager.PERMISSION_DENIED, helper.checkSelfPermission(android.Manifest.permission.CAMERA));
    }

    @Test
    public void unknownPackageIsNotFound() {
        PackageHelper helper = new PackageHelper(RuntimeEnvironment.getApplication());
        assertThrows(PackageManager.NameNotFoundException.class, () -> helper.getAppInfo("no.such.app", 0));
    }
}
