/*
 * System property names the checkers pass to BuildProperties.getProperty. Three of them, the
 * display id key and its fallback and second variants, hold the same string, so a lookup by any of
 * the three reads the same property.
 */
package com.brataren.wavespotandroid.util.rom;

interface SystemPropKeys {
    String displayIdKey = "ro.build.display.id";
    String baseOsKey = "ro.build.version.base_os";
    String incrementalKey = "ro.build.version.incremental";
    String miuiVersionKey = "ro.miui.ui.version.name"; // MIUI
    String emuiVersionKey = "ro.build.version.emui"; // EMUI
    String displayIdFallbackKey = "ro.build.display.id";
    String differentVersionKey = "ro.rom.different.version"; // ColorOS
    String vivoOsVersionKey = "ro.vivo.os.version"; // FuntouchOS
    String vivoDisplayIdKey = "ro.vivo.os.build.display.id";
    String vivoRomVersionKey = "ro.vivo.rom.version";
    String letvVersionKey = "ro.letv.release.version"; // EUI
    String letvVersionDateKey = "ro.letv.release.version_date";
    String gnVersionKey = "ro.gn.gnromvernumber";
    String displayIdSecondKey = "ro.build.display.id";
}
