/*
 * Identifies one ROM family by brand key and package list and reads its version from the release
 * version property. No prefix is required: the first run of digits and dots anywhere in the value
 * is taken, and null is returned when the property is empty or holds no digit or dot.
 */
package com.brataren.wavespotandroid.util.rom;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LetvRomChecker extends RomCheckerBase {
    @Override
    protected String getBrandKey() {
        return Brands.letvBrand;
    }

    @Override
    public RomType getRomType() {
        return RomType.EUI;
    }

    @Override
    protected String[] getPackageNames() {
        return RomPackages.letvPackages;
    }

    @Override
    public RomVersion parseVersion(BuildProperties buildProp) throws Exception {
        String letvVersion = buildProp.getProperty(SystemPropKeys.letvVersionKey);
        if (TextUtils.isEmpty(letvVersion)) {
            return null;
        }

        RomVersion romVersion = null;
        // e.g. 5.9.020S captures 5.9.020, giving major 5.
        Pattern pattern = Pattern.compile("([\\d.]+)[^\\d]*");
        Matcher matcher = pattern.matcher(letvVersion);
        if (matcher.find()) {
            try {
                String v = matcher.group(1);
                romVersion = new RomVersion(getRomType());
                romVersion.setVersionName(v);
                String[] part = v.split("\\.");
                romVersion.setMajorVersion(Integer.parseInt(part[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return romVersion;
    }
}
