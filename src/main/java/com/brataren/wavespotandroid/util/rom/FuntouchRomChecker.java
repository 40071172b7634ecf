/*
 * Identifies one ROM family by brand key and package list and reads its version from its OS
 * version property. The whole property must be digits and dots, since String.matches tests the
 * entire value; otherwise, or when empty, null is returned.
 */
package com.brataren.wavespotandroid.util.rom;

import android.text.TextUtils;

public class FuntouchRomChecker extends RomCheckerBase {
    @Override
    protected String getBrandKey() {
        return Brands.vivoBrand;
    }

    @Override
    public RomType getRomType() {
        return RomType.FuntouchOS;
    }

    @Override
    protected String[] getPackageNames() {
        return RomPackages.funtouchPackages;
    }

    @Override
    public RomVersion parseVersion(BuildProperties buildProp) throws Exception {
        String funtouchVersion = buildProp.getProperty(SystemPropKeys.vivoOsVersionKey);
        if (TextUtils.isEmpty(funtouchVersion)) {
            return null;
        }

        RomVersion romVersion = null;
        // e.g. 3.0 gives name 3.0 and major 3, while 3.0a gives null.
        if (funtouchVersion.matches("[\\d.]+")) {
            try {
                romVersion = new RomVersion(getRomType());
                romVersion.setVersionName(funtouchVersion);
                String[] part = funtouchVersion.split("\\.");
                romVersion.setMajorVersion(Integer.parseInt(part[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return romVersion;
    }
}
