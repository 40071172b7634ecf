/*
 * Identifies one ROM family by brand key and package list and reads its version from the build
 * display id. Unlike the other parsers it never returns null: an empty property or no match still
 * yields a RomVersion with only its type set, name null and major 0.
 */
package com.brataren.wavespotandroid.util.rom;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlymeRomChecker extends RomCheckerBase {
    @Override
    protected String getBrandKey() {
        return Brands.meizuBrand;
    }

    @Override
    public RomType getRomType() {
        return RomType.Flyme;
    }

    @Override
    protected String[] getPackageNames() {
        return RomPackages.flymePackages;
    }

    @Override
    public RomVersion parseVersion(BuildProperties buildProp) throws Exception {
        RomVersion romVersion = new RomVersion(getRomType());

        String flymeVersion = buildProp.getProperty(SystemPropKeys.displayIdKey);
        if (TextUtils.isEmpty(flymeVersion)) {
            return romVersion;
        }

        // Any non-digits may sit between the prefix and the number, so a space or letters before
        // 6.3.0 still capture 6.3.0.
        Pattern pattern = Pattern.compile("Flyme[^\\d]*([\\d.]+)[^\\d]*");
        Matcher matcher = pattern.matcher(flymeVersion);
        if (matcher.find()) {
            try {
                String version = matcher.group(1);
                romVersion.setVersionName(version);
                String[] part = version.split("\\.");
                romVersion.setMajorVersion(Integer.parseInt(part[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return romVersion;
    }
}
