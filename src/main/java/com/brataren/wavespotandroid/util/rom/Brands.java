/*
 * Lowercase brand keys returned by the checkers' getBrandKey; RomCheckerBase compares them to the
 * device brand ignoring case.
 */
package com.brataren.wavespotandroid.util.rom;

interface Brands {
    String huaweiBrand = "huawei";
    String meizuBrand = "meizu";
    String xiaomiBrand = "xiaomi";
    String sonyBrand = "sony";
    String samsungBrand = "samsung";
    String letvBrand = "letv";
    String zteBrand = "zte";
    String yulongBrand = "yulong";
    String lenovoBrand = "lenovo";
    String lgBrand = "lg";
    String oppoBrand = "oppo";
    String vivoBrand = "vivo";
    String amigoBrand = "amigo";
}
