/*
 * Identifies one ROM family by brand key and package list and reads its version from the
 * different-version property. parseVersion returns null when the property is empty or lacks the
 * fixed prefix, matched case-sensitively, directly followed by digits and dots.
 */
package com.brataren.wavespotandroid.util.rom;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorOsRomChecker extends RomCheckerBase {
    @Override
    protected String getBrandKey() {
        return Brands.oppoBrand;
    }

    @Override
    public RomType getRomType() {
        return RomType.ColorOS;
    }

    @Override
    protected String[] getPackageNames() {
        return RomPackages.colorOsPackages;
    }

    @Override
    public RomVersion parseVersion(BuildProperties buildProp) throws Exception {
        String differentVersion = buildProp.getProperty(SystemPropKeys.differentVersionKey);
        if (TextUtils.isEmpty(differentVersion)) {
            return null;
        }

        RomVersion romVersion = null;
        Pattern pattern = Pattern.compile("ColorOS([\\d.]+)");
        Matcher matcher = pattern.matcher(differentVersion);
        if (matcher.find()) {
            try {
                String v = matcher.group(1);
                romVersion = new RomVersion(getRomType());
                romVersion.setVersionName(v);
                // e.g. a capture of 7.1 gives name 7.1 and major 7; a parseInt failure is caught
                // and the object returns with major 0.
                String[] part = v.split("\\.");
                romVersion.setMajorVersion(Integer.parseInt(part[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return romVersion;
    }

}
