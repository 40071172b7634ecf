/*
 * Identifies one ROM family by brand key and package list and reads its version from its dedicated
 * version property, where the number follows a fixed prefix and an underscore. parseVersion
 * returns null if the property is empty or does not match.
 */
package com.brataren.wavespotandroid.util.rom;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmuiRomChecker extends RomCheckerBase {
    @Override
    protected String getBrandKey() {
        return Brands.huaweiBrand;
    }

    @Override
    public RomType getRomType() {
        return RomType.EMUI;
    }

    @Override
    protected String[] getPackageNames() {
        return RomPackages.emuiPackages;
    }

    @Override
    public RomVersion parseVersion(BuildProperties buildProp) throws Exception {
        String emuiVersion = buildProp.getProperty(SystemPropKeys.emuiVersionKey);
        if (TextUtils.isEmpty(emuiVersion)) {
            return null;
        }

        RomVersion romVersion = null;
        Pattern pattern = Pattern.compile("EmotionUI_([\\d.]+)");
        Matcher matcher = pattern.matcher(emuiVersion);
        if (matcher.find()) {
            try {
                String v = matcher.group(1);
                romVersion = new RomVersion(getRomType());
                romVersion.setVersionName(v);
                // e.g. a capture of 10.0.0 gives name 10.0.0 and major 10; if parsing the first
                // part fails, major stays 0.
                String[] part = v.split("\\.");
                romVersion.setMajorVersion(Integer.parseInt(part[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return romVersion;
    }
}
