/*
 * Implements brand and package matching from two values each subclass supplies, a brand key and a
 * package list, leaving type and version parsing to subclasses.
 */
package com.brataren.wavespotandroid.util.rom;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Set;

public abstract class RomCheckerBase implements RomChecker {

    @Override
    public boolean matchesBrand(String brand) {
        // brand must not be null; case is ignored.
        return brand.equalsIgnoreCase(getBrandKey());
    }

    protected abstract String getBrandKey();

    @Override
    public boolean isInstalled(Context context) {
        String[] packages = getPackageNames();
        PackageManager pm = context.getPackageManager();
        // True on the first package the PackageManager knows; a missing one only prints a stack
        // trace, and an empty list gives false.
        for (String pkgName : packages) {
            try {
                pm.getPackageInfo(pkgName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    protected abstract String[] getPackageNames();

    @Override
    public boolean matchesPackages(Set<String> installedPackages) {
        String[] packages = getPackageNames();
        int t = packages.length;
        // t is half the package count rounded up: 4 packages need 2 matches, 5 need 3; an empty
        // list never enters the loop and gives false.
        t = t % 2 == 0 ? t / 2 : (t + 1) / 2;
        int matched = 0;
        for (String pkgName : packages) {
            if (installedPackages.contains(pkgName)) {
                matched += 1;
                if (matched >= t) {
                    return true;
                }
            }
        }
        return false;
    }
}
