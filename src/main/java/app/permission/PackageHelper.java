/*
 * Wraps a Context to answer permission and package questions. The lookups delegate to
 * PackageManager, which throws NameNotFoundException for an unknown package. Two checks go
 * further: whether the binder caller is an instant app, and whether a uid owns a given package
 * name.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Process;

import android.util.Pair;

import app.compat.VersionCompat;

public class PackageHelper {
    protected final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * Uses checkCallingOrSelfPermission, so outside an IPC call it checks this app's own grant;
     * the result is PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public int checkSelfPermission(String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getAppInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Looks up the ApplicationInfo with flags 0, then resolves its label from it.
     */
    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     * Fetches the ApplicationInfo once and uses it for both the label and the icon.
     */
    public Pair<CharSequence, Drawable> getAppLabelAndIcon(String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(this.context.getPackageManager().getApplicationLabel(applicationInfo), this.context.getPackageManager().getApplicationIcon(applicationInfo));
    }

    public PackageInfo getPkgInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * When the binder caller is this same process, the answer comes from
     * CallerCheck.isSelfInstantApp. Otherwise, on Oreo and later, the caller's uid is mapped to a
     * package name and that package is checked; an unknown uid or an older platform gives false.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == Process.myUid()) {
            return CallerCheck.isSelfInstantApp(this.context);
        }
        if (VersionCompat.isAtLeastOreo()) {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.context.getPackageManager().isInstantApp(nameForUid);
            }
            return false;
        }
        return false;
    }

    @TargetApi(19)
    public final boolean checkUidPackage(int uid, String packageName) {
        if (VersionCompat.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService("appops");
                if (appOpsManager != null) {
                    appOpsManager.checkPackage(uid, packageName);
                    return true;
                }
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            } catch (SecurityException e) {
                return false;
            }
        }
        String[] packagesForUid = this.context.getPackageManager().getPackagesForUid(uid);
        if (packageName != null && packagesForUid != null) {
            for (int index = 0; index < packagesForUid.length; index++) {
                if (packageName.equals(packagesForUid[index])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
