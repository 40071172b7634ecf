/*
 * Identifies one ROM family by brand key and package list and reads its version from the build
 * display id. parseVersion returns null when that property is empty or lacks the fixed lowercase
 * prefix followed by digits and dots.
 */
package com.brataren.wavespotandroid.util.rom;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmigoRomChecker extends RomCheckerBase {
    @Override
    protected String getBrandKey() {
        return Brands.amigoBrand;
    }

    @Override
    public RomType getRomType() {
        return RomType.AmigoOS;
    }

    @Override
    protected String[] getPackageNames() {
        return RomPackages.amigoPackages;
    }

    @Override
    public RomVersion parseVersion(BuildProperties buildProp) throws Exception {
        String version = buildProp.getProperty(SystemPropKeys.displayIdKey);
        if (TextUtils.isEmpty(version)) {
            return null;
        }

        RomVersion romVersion = null;
        Pattern pattern = Pattern.compile("amigo([\\d.]+)[a-zA-Z]*");
        Matcher matcher = pattern.matcher(version);
        if (matcher.find()) {
            try {
                String v = matcher.group(1);
                romVersion = new RomVersion(getRomType());
                romVersion.setVersionName(v);
                // e.g. a capture of 3.2.1 gives name 3.2.1 and major 3; if parseInt fails, the
                // catch returns the object with its name set and major 0.
                String[] part = v.split("\\.");
                romVersion.setMajorVersion(Integer.parseInt(part[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return romVersion;
    }
}
