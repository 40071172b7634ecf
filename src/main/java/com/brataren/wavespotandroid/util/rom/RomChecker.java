/*
 * Contract for one ROM checker: report its type, test the device brand, test installed packages
 * through the PackageManager or against a given set, and parse version details from build
 * properties.
 */
package com.brataren.wavespotandroid.util.rom;

import android.content.Context;

import java.util.Set;

public interface RomChecker {
    /**
     * 获取ROM类型
     */
    RomType getRomType();

    /**
     * 判断设备品牌是否匹配
     */
    boolean matchesBrand(String brand);

    /**
     * 判断ROM是否已安装
     */
    boolean isInstalled(Context context);

    /**
     * 判断已安装应用是否匹配
     */
    boolean matchesPackages(Set<String> packages);

    /**
     * 解析ROM版本信息
     */
    RomVersion parseVersion(BuildProperties buildProp) throws Exception;
}
