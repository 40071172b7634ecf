package com.brataren.wavespotandroid.util.rom;

/**
 * System apps that come with each ROM; RomCheckerBase counts how many are installed.
 */
interface RomPackages {
    String[] emuiPackages = {"com.huawei.systemmanager", "com.huawei.android.launcher",
            "com.huawei.appmarket", "com.huawei.hwid"};
    String[] flymePackages = {"com.meizu.flyme.launcher", "com.meizu.safe", "com.meizu.mstore",
            "com.meizu.account"};
    String[] colorOsPackages = {"com.coloros.safecenter", "com.oppo.launcher", "com.oppo.market",
            "com.coloros.filemanager"};
    String[] funtouchPackages = {"com.iqoo.secure", "com.bbk.launcher2", "com.vivo.appstore",
            "com.bbk.account"};
    String[] letvPackages = {"com.letv.android.letvsafe", "com.letv.android.supermanager",
            "com.letv.android.account", "com.letv.android.quicksearchbox"};
    String[] amigoPackages = {"com.gionee.amisystem", "com.gionee.softmanager", "com.gionee.account",
            "com.gionee.aora.market"};
}
